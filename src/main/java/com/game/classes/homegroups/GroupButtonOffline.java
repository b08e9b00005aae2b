/*
 * Builds the home-screen button that starts offline play, plus an optional looping card-fan
 * animation above it. The constructor adds a centred button image and a touch handler. The handler
 * logs an analytics event, then opens mode selection if the tutorial is complete and the tutorial
 * screen if not. The constructor does not call initAnimation, so the fan appears only when a
 * caller invokes it, and each call adds five more card images and another endless action.
 */
package com.game.classes.homegroups;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Events;
import com.game.Skipbo;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class GroupButtonOffline extends Group {
    /**
     * Static and non-final, so changing it affects every instance and any later call to
     * initAnimation, which uses half of it to place the cards.
     */
    public static float ButtonHeight = 140F;
    public static float ButtonWidth = 330F;
    public Image image;

    public GroupButtonOffline() {
        initElements();
        initEvents();
    }

    public void initElements() {
        // Centred on the group's origin, so the group's own position is the button's centre point.
        image = GUI.createImage(Assets.common.findRegion("playOffline"));
        image.setPosition(0, 0, Align.center);
        addActor(image);
    }

    public void initEvents() {
        Events.touch(this, new RunnableAction() {
            @Override
            public void run() {
                PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_offline");
                // The flag is read at tap time, so finishing the tutorial changes where the button
                // leads without rebuilding it.
                if (GameData.getInstance().settingsData.isCompleteTutorial) Skipbo.getInstance().goSelectModeScreen();
                else Skipbo.getInstance().goTutorialScreen();
            }
        });
    }

    public void initAnimation() {
        Image icon1 = GUI.createImage(Assets.card.findRegion("2-12"));
        Image icon2 = GUI.createImage(Assets.card.findRegion("3-11"));
        Image icon3 = GUI.createImage(Assets.card.findRegion("0-10"));
        Image icon4 = GUI.createImage(Assets.card.findRegion("0-13"));
        Image icon5 = GUI.createImage(Assets.card.findRegion("1-13"));

        // All five cards share one spot, x = -165 + 60 = -105 (left of centre) and y = 167 above
        // the button's centre, so they start as a single stack.
        icon1.setPosition(-ButtonWidth/2 + 60, 167, Align.center);
        icon2.setPosition(-ButtonWidth/2 + 60, 167, Align.center);
        icon3.setPosition(-ButtonWidth/2 + 60, 167, Align.center);
        icon4.setPosition(-ButtonWidth/2 + 60, 167, Align.center);
        icon5.setPosition(-ButtonWidth/2 + 60, 167, Align.center);

        // With a bottom origin, both the 0.37 scale and the rotation pivot on each card's bottom
        // edge, so differing rotations spread the stack into a fan.
        icon1.setOrigin(Align.bottom);
        icon2.setOrigin(Align.bottom);
        icon3.setOrigin(Align.bottom);
        icon4.setOrigin(Align.bottom);
        icon5.setOrigin(Align.bottom);

        icon1.setScale(0.37F);
        icon2.setScale(0.37F);
        icon3.setScale(0.37F);
        icon4.setScale(0.37F);
        icon5.setScale(0.37F);

        icon1.setRotation(70);
        icon2.setRotation(70);
        icon3.setRotation(70);
        icon4.setRotation(70);
        icon5.setRotation(70);

        // Each cycle swaps faces, fans out, holds, folds back and waits. Actions.run returns at
        // once, so the 5 s delay starts while the rotateBy actions run on the cards, and the full
        // fan (1.2 s) is held about 3.8 s. The final 0.8 s delay matches the slowest fold-back, so
        // the next cycle starts once it ends.
        this.addAction(Actions.forever(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first three cards get new faces: a random prefix from
                        // Util.getRandomNumberInRange(0, 3) joined to each card's fixed suffix.
                        // icon4 and icon5 keep their faces.
                        icon1.setDrawable(new SpriteDrawable(new Sprite(Assets.card.findRegion(Util.getRandomNumberInRange(0, 3) + "-12"))));
                        icon2.setDrawable(new SpriteDrawable(new Sprite(Assets.card.findRegion(Util.getRandomNumberInRange(0, 3) + "-11"))));
                        icon3.setDrawable(new SpriteDrawable(new Sprite(Assets.card.findRegion(Util.getRandomNumberInRange(0, 3) + "-10"))));

                        // Resetting to 70 at the start of each cycle stops rotations from drifting
                        // if a fold-back is cut short. icon1 is never rotated here, so it stays as
                        // the fixed back card.
                        icon2.setRotation(70);
                        icon3.setRotation(70);
                        icon4.setRotation(70);
                        icon5.setRotation(70);

                        // Angle and duration grow by 14 degrees and 0.3 s per card, leaving the
                        // cards at 56, 42, 28 and 14 degrees. The third duration is 0.9 s in float
                        // form.
                        icon2.addAction(Actions.rotateBy(-14, 0.3F, Interpolation.swing));
                        icon3.addAction(Actions.rotateBy(-28, 0.6F, Interpolation.swing));
                        icon4.addAction(Actions.rotateBy(-42, 0.90000004F, Interpolation.swing));
                        icon5.addAction(Actions.rotateBy(-56, 1.2F, Interpolation.swing));
                    }
                }),
                Actions.delay(5),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Reverses the same angles at 0.2 s per step, returning every card to 70
                        // degrees.
                        icon2.addAction(Actions.rotateBy(14, 0.2F, Interpolation.swing));
                        icon3.addAction(Actions.rotateBy(28, 0.4F, Interpolation.swing));
                        icon4.addAction(Actions.rotateBy(42, 0.6F, Interpolation.swing));
                        icon5.addAction(Actions.rotateBy(56, 0.8F, Interpolation.swing));
                    }
                }),
                Actions.delay(0.8F)
        )));
        // icon1 is added first, so it is drawn beneath the others and each later card overlaps the
        // one before.
        addActor(icon1);
        addActor(icon2);
        addActor(icon3);
        addActor(icon4);
        addActor(icon5);
    }
}
