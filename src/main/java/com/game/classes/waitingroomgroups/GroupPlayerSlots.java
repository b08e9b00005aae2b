/*
 * Lays out four seats for the waiting room from RoomData.playersDTO, whose keys are the seat
 * indices "0" to "3". An occupied seat gets a container holding the player's name, shown yellow
 * for the host and white otherwise. An empty seat gets a placeholder image. init() clears all
 * children first, so calling it again rebuilds the seats from the current room data.
 */
package com.game.classes.waitingroomgroups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.playonlinegroups.PlayerDTO;
import com.game.classes.playonlinegroups.RoomData;
import com.game.screens.WaitingRoomScreen;

import core.classes.GUI;

public class GroupPlayerSlots extends Group {
    public WaitingRoomScreen screen;
    /**
     * Width and height of an empty-seat image, and also the wrap width of a name label.
     */
    public final float SLOT_SIZE = 120;
    /**
     * Horizontal distance between seat centres.
     */
    public final float SLOT_SPACING = 140;

    public GroupPlayerSlots(WaitingRoomScreen screen) {
        this.screen = screen;
        init();
    }

    public void init() {
        // Removes the previous seats, so that repeated init() calls rebuild the row instead of
        // stacking new actors on the old ones.
        clearChildren();
        this.setPosition(0, 300, Align.center);

        for (int i = 0; i < 4 ; i++) {
            String key = String.valueOf(i);
            if(RoomData.playersDTO.containsKey(key)) {
                final PlayerDTO player = RoomData.playersDTO.get(key);
                Group container = new Group();
                // The x position is (i - 2) * 140 + 70, which gives -210, -70, 70 and 210, a row
                // centred on x = 0.
                container.setPosition((i - 2)*SLOT_SPACING + SLOT_SPACING/2, 0, Align.center);
                this.addActor(container);

                // The host is found by matching the player's socketId against RoomData.hostId.
                Label label = GUI.createLabel(Assets.font, player.name,
                        player.socketId.equals(RoomData.hostId) ? Config.COLOR_YELLOW : Config.COLOR_WHITE, 0.3f);
                // The label's left edge lines up with the left edge of a slot, and long names are
                // cut to SLOT_SIZE width with a ".." ellipsis.
                label.setPosition(-SLOT_SIZE/2, -85, Align.left);
                label.setWrap(true);
                label.setWidth(SLOT_SIZE);
                label.setEllipsis("..");
                label.setAlignment(Align.left);
                container.addActor(label);

                Events.touch(container, new RunnableAction() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                Image emptySlot = GUI.createImage(Assets.online.findRegion("playerSlot"), SLOT_SIZE, SLOT_SIZE);
                emptySlot.setPosition((i - 2)*SLOT_SPACING + SLOT_SPACING/2, 0, Align.center);
                this.addActor(emptySlot);
            }
        }
    }
}
