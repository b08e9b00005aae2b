/*
 * Back button: a square close icon centred in a group of the icon-button size.
 */
package com.game.classes.commongroups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;

import core.classes.GUI;

/**
 * The button that leaves a screen. It has the icon-button size, so taps anywhere on it hit; the
 * screen that adds it sets what a tap does.
 */
public class GroupBtnBack extends Group {
    public GroupBtnBack() {
        setSize(Config.BTN_ICON_SIZE.x, Config.BTN_ICON_SIZE.y);
        // The icon is square, with both sides equal to the group's height.
        addActor(GUI.createImage(Assets.common.findRegion("btnClose"), getHeight(), getHeight()));
        // This centres the icon, its only child, in the group.
        getChildren().first().setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }
}
