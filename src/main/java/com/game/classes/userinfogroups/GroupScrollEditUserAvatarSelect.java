/*
 * Avatar picker. It builds one fixed-size cell per avatar in Config.LIST_AVATAR, five to a row in
 * a Table inside a ScrollPane centred on the group's origin. Each cell shows the avatar in the
 * frame equipped at build time, and tapping a cell equips that avatar and then calls the screen's
 * update event.
 */
package com.game.classes.userinfogroups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.game.Config;
import com.game.Events;
import com.game.classes.commongroups.GroupUserAvatar;
import com.game.data.GameData;
import com.game.screens.UserInfoScreen;

/**
 * A scrolling grid of every avatar of Config.LIST_AVATAR, each in the equipped frame. A tap equips
 * that avatar and tells the screen.
 */
public class GroupScrollEditUserAvatarSelect extends Group {
    /**
     * The number of cells per row.
     */
    static final int COLUMNS = 5;
    /**
     * Each cell's side in units.
     */
    static final float CELL = 120;

    public GroupScrollEditUserAvatarSelect(final UserInfoScreen screen) {
        Table table = new Table();
        for (int i = 0; i < Config.LIST_AVATAR.size(); i++) {
            final String id = Config.LIST_AVATAR.get(i);
            Group cell = new Group();
            cell.setSize(CELL, CELL);
            // The frame is read once here, so a frame equipped later shows only in a newly built
            // grid.
            GroupUserAvatar avatar = new GroupUserAvatar(id, GameData.getInstance().userItemsData.frameEquipped);
            avatar.setPosition(CELL / 2, CELL / 2, Align.center);
            // Scaling happens about the avatar's centre, so it stays at (60, 60), drawn 110 units
            // across with a 5-unit margin.
            avatar.scaleBySize(CELL - 10);
            cell.addActor(avatar);
            Events.touch(cell, new RunnableAction() {
                @Override
                public void run() {
                    // The avatar is equipped first, so the screen reads the new one when it
                    // updates.
                    GameData.getInstance().userItemsData.equipAvatar(id);
                    screen.fireUpdateUserAvatarEvent();
                }
            });
            table.add(cell).size(CELL);
            // A row ends after every fifth cell: i = 4, 9, 14 and so on.
            if (i % COLUMNS == COLUMNS - 1) {
                table.row();
            }
        }
        ScrollPane scrollPane = new ScrollPane(table);
        // The pane is five cells wide and 2.4 rows tall, showing two full rows and part of a
        // third; further rows scroll.
        scrollPane.setSize(CELL * COLUMNS, CELL * 2.4f);
        scrollPane.setPosition(0, 0, Align.center);
        addActor(scrollPane);
    }
}
