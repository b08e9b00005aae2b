/*
 * Builds the home menu once, in the constructor, on the screen's stage, and wires each button to a
 * navigation call. Most buttons go through the IScreenProxy given at construction. The diamond
 * shop goes through the Skipbo singleton instead, and the more-games panel and the join-room
 * dialog open in place on this stage. addButton is the shared helper that makes a localised
 * button, centres it on a point, adds it and attaches its touch action.
 * fireGoWaitingRoomScreenEvent is the public hook that moves on to the waiting room; the join
 * dialog is handed this screen.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.Skipbo;
import com.game.classes.commongroups.GroupUser;
import com.game.classes.homegroups.GroupButtonOffline;
import com.game.classes.homegroups.GroupJoinWaitingRoom;
import com.game.classes.homegroups.GroupMoreGame;
import com.game.data.BackgroundData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

/**
 * The home screen: the player's panel, the offline and play-with-friends buttons, and the ways to
 * the shops, achievements, leaderboard and other games.
 */
public class HomeScreen extends BaseGdxScreen {
    IScreenProxy game;
    public GroupUser groupUser;
    public GroupButtonOffline btnOffline;
    public Group btnPlayOnline, btnShop, btnDiamondShop, btnMoreGame, btnAchievements, btnLeaderboard;
    public GroupJoinWaitingRoom groupJoinWaitingRoom;

    public HomeScreen(IScreenProxy game) {
        this.game = game;
        init();
    }

    public void init() {
        // Added first, so everything added after it draws above it.
        stage.addActor(BackgroundData.equippedImage());

        Image logo = GUI.createImage(Assets.homeLogo.findRegion("logo"));
        logo.setPosition(Config.CENTER.x, Config.HEIGHT * 0.75f, Align.center);
        stage.addActor(logo);

        groupUser = new GroupUser();
        // Anchored by its top-left corner, 10 pixels in from the screen's top-left.
        groupUser.setPosition(10, Config.HEIGHT - 10, Align.topLeft);
        stage.addActor(groupUser);

        btnOffline = new GroupButtonOffline();
        btnOffline.setPosition(Config.CENTER.x, Config.HEIGHT * 0.45f);
        btnOffline.initAnimation();
        stage.addActor(btnOffline);

        // Shares GroupButtonOffline.ButtonWidth and sits 150 lower, so the two play buttons line
        // up as one column.
        btnPlayOnline = addButton("btnBlue", "playWithFriends", Config.CENTER.x, Config.HEIGHT * 0.45f - 150, GroupButtonOffline.ButtonWidth, 100, new RunnableAction() {
            @Override
            public void run() {
                openJoinWaitingRoom();
            }
        });
        // The two bottom rows: shops and other games, then achievements and leaderboard.
        float y1 = Config.BTN_SIZE.y * 2 + 60, y2 = Config.BTN_SIZE.y / 2 + 40, step = Config.BTN_SIZE.x + 20;
        // y1 - y2 = 1.5 button heights + 20. With a 100-high, 200-wide button, y1 = 260, y2 = 90
        // and step = 220. The three top buttons sit at -220, 0 and +220 from centre, and the
        // bottom two at ±110, between them.
        btnShop = addButton("btnGreen", "shop", Config.CENTER.x - step, y1, Config.BTN_SIZE.x, Config.BTN_SIZE.y, new RunnableAction() {
            @Override
            public void run() {
                game.goShopScreen();
            }
        });
        btnDiamondShop = addButton("btnBlue", "diamondShop", Config.CENTER.x, y1, Config.BTN_SIZE.x, Config.BTN_SIZE.y, new RunnableAction() {
            @Override
            public void run() {
                Skipbo.getInstance().goDiamondShopScreen();
            }
        });
        btnMoreGame = addButton("btnRed", "moreGame", Config.CENTER.x + step, y1, Config.BTN_SIZE.x, Config.BTN_SIZE.y, new RunnableAction() {
            @Override
            public void run() {
                // A new panel is made on each tap and given this screen, then shown.
                GroupMoreGame groupMoreGame = new GroupMoreGame(HomeScreen.this);
                stage.addActor(groupMoreGame);
                groupMoreGame.show();
            }
        });
        btnAchievements = addButton("btnGreen", "achievement", Config.CENTER.x - step / 2, y2, Config.BTN_SIZE.x, Config.BTN_SIZE.y, new RunnableAction() {
            @Override
            public void run() {
                game.goAchievements();
            }
        });
        btnLeaderboard = addButton("btnBlue", "leaderboard", Config.CENTER.x + step / 2, y2, Config.BTN_SIZE.x, Config.BTN_SIZE.y, new RunnableAction() {
            @Override
            public void run() {
                game.goLeaderboard();
            }
        });
    }

    Group addButton(String region, String textKey, float x, float y, float width, float height, RunnableAction action) {
        // textKey is a locale key; every button made here shares the 0.4 text scale.
        Group button = GUI.createButton(Assets.common.findRegion(region), Util.getTextLocale(textKey), width, height, Assets.font, 0.4f);
        button.setPosition(x, y, Align.center);
        stage.addActor(button);
        Events.touch(button, action);
        return button;
    }

    /**
     * The room dialog removes itself when closed, so it is added again before each show.
     */
    public void openJoinWaitingRoom() {
        // Created once, on first use, and the same instance is reused on later opens.
        if (groupJoinWaitingRoom == null) groupJoinWaitingRoom = new GroupJoinWaitingRoom(this);
        stage.addActor(groupJoinWaitingRoom);
        groupJoinWaitingRoom.show();
    }

    public void fireGoWaitingRoomScreenEvent() {
        game.goWaitingRoomScreen();
    }
}
