/*
 * Time-limit picker for an online room. It is hidden when built. show() rebuilds the buttons from
 * MINUTES, marking the limit in RoomData.gameLimitedTime in green. A tap writes that choice back
 * as seconds and hides the picker. Button colours are worked out only in show(), so they reflect a
 * new choice the next time it opens.
 */
package com.game.classes.commongroups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.playonlinegroups.RoomData;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

/**
 * The host's time-limit picker. It starts hidden; show() lists the limits with the current one in
 * green, and a tap stores the choice in RoomData.gameLimitedTime (seconds) and hides it.
 */
public class GroupTimeSetting extends Group {
    /**
     * The limits in minutes; the layout in show() spaces exactly three buttons.
     */
    public static final int[] MINUTES = {3, 5, 10};
    public Group container, options;

    public GroupTimeSetting() {
        addActor(new ActorBackgroundOpacity(Config.WIDTH, Config.HEIGHT, new Color(0, 0, 0, 0.8f)));
        container = new Group();
        container.setPosition(Config.CENTER.x, Config.CENTER.y);
        addActor(container);

        Image dialog = GUI.createImage(Assets.dialogShort);
        dialog.setPosition(0, 0, Align.center);
        container.addActor(dialog);

        Label title = GUI.createLabel(Assets.font, Util.getTextLocale("setting"), Config.COLOR_YELLOW, 0.7f);
        title.setPosition(0, dialog.getHeight() / 2 - 60, Align.center);
        container.addActor(title);

        options = new Group();
        container.addActor(options);
        // It stays hidden until show() is called.
        setVisible(false);
    }

    public void show() {
        // Old buttons are cleared so repeated calls do not stack duplicates.
        options.clearChildren();
        for (int i = 0; i < MINUTES.length; i++) {
            // For example, 5 minutes becomes 300 seconds, the unit RoomData.gameLimitedTime is
            // compared and stored in.
            final int seconds = MINUTES[i] * 60;
            String region = seconds == RoomData.gameLimitedTime ? "btnGreen" : "btnBlue";
            Group btn = GUI.createButton(Assets.common.findRegion(region), String.format("%d:00", MINUTES[i]),
                    Config.BTN_SIZE.x * 0.8f, Config.BTN_SIZE.y, Assets.font, 0.45f);
            // x = (i − 1) × 0.9 × button width, so i = 0, 1, 2 place the buttons left, centre and
            // right of the dialog's centre.
            btn.setPosition((i - 1) * Config.BTN_SIZE.x * 0.9f, -20, Align.center);
            options.addActor(btn);
            Events.touch(btn, new RunnableAction() {
                @Override
                public void run() {
                    // Only the value changes; the buttons stay as they are until the next show().
                    RoomData.gameLimitedTime = seconds;
                    setVisible(false);
                }
            });
        }
        setVisible(true);
    }
}
