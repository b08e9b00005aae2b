/*
 * Base dialog. The constructor builds a full-screen dim layer and a container centred on the
 * screen. The container holds the dialog image, the title label and a close button, all placed in
 * dialog-centre coordinates, so subclasses add their content the same way. The close button calls
 * hide(), which blocks taps, fades the group out and removes it from its parent. show() fades it
 * back in, but only when the caller has already added it to a stage.
 */
package com.game.classes.commongroups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;

/**
 * A dialog over a dimmed screen: a title, a close button and a container whose origin is the
 * dialog's centre, for the subclass's content. It shows as soon as it is added to the stage;
 * hide() fades it out and removes it from its parent.
 */
public class GroupDialog extends Group {
    /**
     * This is static and shared, so changing it affects every dialog built afterwards.
     */
    public static Vector2 SIZE = new Vector2(600, 700);
    public ActorBackgroundOpacity backgroundOpacity;
    public Image dialog, btnClose;
    public Label labelTitle;
    public Group container;

    public GroupDialog() {
        backgroundOpacity = new ActorBackgroundOpacity(Config.WIDTH, Config.HEIGHT, new Color(0, 0, 0, 0.8f));
        addActor(backgroundOpacity);

        container = new Group();
        // The container's origin is the screen centre, so (0, 0) inside it is the dialog's centre.
        container.setPosition(Config.CENTER.x, Config.CENTER.y);
        addActor(container);

        dialog = GUI.createImage(Assets.dialog);
        dialog.setSize(SIZE.x, SIZE.y);
        dialog.setPosition(0, 0, Align.center);
        container.addActor(dialog);

        labelTitle = GUI.createLabel(Assets.font, "", Config.COLOR_YELLOW, 0.7f);
        // The title is centred 60 units below the dialog's top edge.
        labelTitle.setPosition(0, SIZE.y / 2 - 60, Align.center);
        container.addActor(labelTitle);

        btnClose = GUI.createImage(Assets.common.findRegion("btnClose"), Config.BTN_ICON_SIZE.y, Config.BTN_ICON_SIZE.y);
        // The button's centre sits half its size in from the top-right corner, so its own
        // top-right corner meets the dialog's corner.
        btnClose.setPosition(SIZE.x / 2 - btnClose.getWidth() / 2, SIZE.y / 2 - btnClose.getHeight() / 2, Align.center);
        container.addActor(btnClose);
        Events.touch(btnClose, new RunnableAction() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    /**
     * Fades the dialog in again, e.g. after it has been added back to the stage.
     */
    public void show() {
        setVisible(true);
        // Alpha is reset to 0 first; otherwise fadeIn would start from the current alpha and could
        // show nothing.
        getColor().a = 0;
        addAction(Actions.fadeIn(0.2f, Interpolation.sine));
    }

    public void hide() {
        // Taps are off while it fades, so the close button cannot be hit twice.
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.fadeOut(0.2f, Interpolation.sine), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Taps are turned back on before removal, so the same dialog can be added and
                // shown again.
                setTouchable(Touchable.enabled);
                remove();
            }
        })));
    }
}
