/*
 * A group that only stores the waiting-room screen and adds no actors of its own.
 */
package com.game.classes.waitingroomgroups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.screens.WaitingRoomScreen;

public class GroupSelectMoneys extends Group {
    WaitingRoomScreen screen;

    public GroupSelectMoneys(WaitingRoomScreen screen) {
        this.screen = screen;
    }
}
