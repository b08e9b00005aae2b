/*
 * Sets up the online board's stage in a fixed order: background, the three layers from back to
 * front, the room's stock size, the OnlineHandler, and then the back button. Each frame the
 * handler updates before the stage is drawn. Both the back button and the summary's home button
 * end in goHome, which leaves the socket room before switching screens. fireShowGroupSummaryEvent
 * is the hook that shows the end-of-game results.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.BaseHandler;
import com.game.classes.Player;
import com.game.classes.PlayingData;
import com.game.classes.commongroups.GroupBtnBack;
import com.game.classes.commongroups.GroupDialog;
import com.game.classes.playonlinegroups.OnlineHandler;
import com.game.data.BackgroundData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;
import core.sdk.socketIO.SocketIOService;

/**
 * The online board. The layers exist before the OnlineHandler is built, because the handler deals
 * into them from its constructor; render drives the handler every frame. Going home leaves the
 * room on the server.
 */
public class PlayOnlineScreen extends BaseGdxScreen {
    IScreenProxy game;
    public Group frontLayer, middleLayer, backLayer;
    public OnlineHandler handler;

    public PlayOnlineScreen(IScreenProxy game) {
        this.game = game;
        stage.addActor(BackgroundData.equippedImage());

        backLayer = new Group();
        middleLayer = new Group();
        frontLayer = new Group();
        // Full size, so that the handler's Touchable.enabled blocks taps on the board while it
        // animates; childrenOnly lets them through.
        frontLayer.setSize(Config.WIDTH, Config.HEIGHT);
        frontLayer.setTouchable(Touchable.childrenOnly);
        // Added back to front, so each later layer draws above the earlier ones.
        stage.addActor(backLayer);
        stage.addActor(middleLayer);
        stage.addActor(frontLayer);

        // The server deals the room's stock size, which the handler reads from PlayingData.
        PlayingData.stockPileSize = SocketIOService.socketIOTransferData.stockPileSize;
        // Built after PlayingData.stockPileSize is set and before the back button reads
        // BaseHandler.players.
        handler = new OnlineHandler(this);

        GroupBtnBack btnBack = new GroupBtnBack();
        // Where the offline game's redistribute button sits, left of the hand: no seat is there.
        btnBack.setPosition(75, BaseHandler.players[PlayingData.mainPlayerIndex].cardSetPos.y + 140, Align.center);
        stage.addActor(btnBack);
        Events.touch(btnBack, new RunnableAction() {
            @Override
            public void run() {
                goHome();
            }
        });
    }

    @Override
    public void render(float delta) {
        // The handler updates before super.render, so the stage draws this frame's state.
        handler.update();
        super.render(delta);
    }

    public void goHome() {
        // Leaves the room before the screen changes, whatever screen comes next.
        SocketIOService.leaveRoom();
        game.goHomeScreen();
    }

    /**
     * Each seat's result and wallet change, as the server sent them, and a button home.
     */
    public void fireShowGroupSummaryEvent() {
        GroupDialog summary = new GroupDialog();
        summary.labelTitle.setText(Util.getTextLocale("gameTitle"));
        for (Player player : BaseHandler.players) {
            // Rows go down 100 per seat index from a fixed offset below the dialog's top. With
            // SIZE.y = 600, seat 0 sits at y 130 and seat 1 at y 30.
            float y = GroupDialog.SIZE.y / 2 - 170 - player.index * 100;
            summary.container.addActor(GUI.createImage(Assets.common.findRegion(player.isWin ? "victory" : "defeat"), 140, 27));
            // peek() returns the last child, which is the image just added.
            summary.container.getChildren().peek().setPosition(-170, y, Align.center);

            // Names are cut to 10 characters so they fit in the middle column.
            Label name = GUI.createLabel(Assets.font, Util.getShortStringByLength(player.name, 10), 0.45f);
            name.setPosition(0, y, Align.center);
            summary.container.addActor(name);

            // Only positive changes get an explicit plus; zero shows no sign.
            Label change = GUI.createLabel(Assets.font, (player.walletChange > 0 ? "+" : "") + Util.convertMoneyToShortString(player.walletChange),
                    player.isWin ? Config.COLOR_YELLOW : Config.COLOR_WHITE, 0.5f);
            change.setPosition(180, y, Align.center);
            summary.container.addActor(change);
        }

        Group btnHome = GUI.createButton(Assets.common.findRegion("btnGreen"), Util.locale.get("back"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, 0.45f);
        btnHome.setPosition(0, -GroupDialog.SIZE.y / 2 + 80, Align.center);
        summary.container.addActor(btnHome);
        Events.touch(btnHome, new RunnableAction() {
            @Override
            public void run() {
                goHome();
            }
        });
        stage.addActor(summary);
    }
}
