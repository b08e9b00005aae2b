/*
 * Prepares an offline game. It seeds PlayingData.stockPileSize from the saved settings and shows a
 * back button. A centred content group holds the stock-size picker and the play button. The picker
 * is given this screen, and play hands over to the game through the IScreenProxy.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.PlayingData;
import com.game.classes.commongroups.GroupBtnBack;
import com.game.classes.playingselectmodegroups.GroupSelectStockSize;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

/**
 * Before an offline game: pick the stock pile size, then play.
 */
public class SelectModeScreen extends BaseGdxScreen {
    IScreenProxy game;
    Group groupContent;

    public SelectModeScreen(IScreenProxy game) {
        this.game = game;
        // The game uses the saved size unless another one is picked here.
        PlayingData.stockPileSize = GameData.getInstance().settingsData.stockPileSize;

        stage.addActor(BackgroundData.equippedImage());

        GroupBtnBack btnBack = new GroupBtnBack();
        // The same top-right spot the diamond shop uses for its back button.
        btnBack.setPosition(Config.WIDTH - 50, Config.HEIGHT - Config.BTN_ICON_SIZE.y / 2 - 20, Align.center);
        stage.addActor(btnBack);
        Events.touch(btnBack, new RunnableAction() {
            @Override
            public void run() {
                game.goHomeScreen();
            }
        });

        // The stock-size row places itself relative to this centred group.
        groupContent = new Group();
        // The group has no size, so centre alignment puts its origin at the screen centre, and its
        // children's coordinates are offsets from that point.
        groupContent.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        stage.addActor(groupContent);
        groupContent.addActor(new GroupSelectStockSize(this));

        Group btnPlay = GUI.createButton(Assets.common.findRegion("btnGreen"), Util.locale.get("play"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, .5f);
        // A sixth of the screen height plus 280 below centre; with a height of 1280 that is about
        // 493 below.
        btnPlay.setPosition(0, -Config.HEIGHT / 6f - 280, Align.center);
        groupContent.addActor(btnPlay);
        Events.touch(btnPlay, new RunnableAction() {
            @Override
            public void run() {
                game.goPlaying();
            }
        });
    }
}
