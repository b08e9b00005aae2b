/*
 * Sets up the offline game's stage and turns Handler's requests into dialogs. The constructor adds
 * the background and the three layers before creating Handler, and render updates Handler before
 * the stage draws. The confirm events go through showConfirm, which calls Handler's accept method
 * only when yes is tapped. fireShowGroupSummaryEvent lists each player's result and wallet change
 * with play-again and home buttons. When the main player won, it asks the platform for an in-app
 * review and then adds a rating suggestion.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.Handler;
import com.game.classes.Player;
import com.game.classes.PlayingData;
import com.game.classes.commongroups.GroupDialog;
import com.game.classes.playinggroups.GroupSuggestRating;
import com.game.data.BackgroundData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

/**
 * The offline game against bots. Handler deals and runs the game on the three layers; this screen
 * adds the dialogs it asks for.
 */
public class PlayingScreen extends BaseGdxScreen {
    IScreenProxy game;
    public Group frontLayer, middleLayer, backLayer;
    public Handler handler;

    public PlayingScreen(IScreenProxy game) {
        this.game = game;

        stage.addActor(BackgroundData.equippedImage());

        // Handler uses the layers from its constructor on. The front layer covers the screen so
        // that Handler can block input by making it touchable.
        backLayer = new Group();
        middleLayer = new Group();
        frontLayer = new Group();
        frontLayer.setSize(Config.WIDTH, Config.HEIGHT);
        frontLayer.setTouchable(Touchable.childrenOnly);
        // Added back to front, so the front layer and its dialogs draw over the board.
        stage.addActor(backLayer);
        stage.addActor(middleLayer);
        stage.addActor(frontLayer);

        handler = new Handler(this);
    }

    @Override
    public void render(float delta) {
        // Handler updates before super.render, so the stage draws this frame's state.
        handler.update();
        super.render(delta);
    }

    public void fireShowGroupConfirmRedistributeEvent() {
        showConfirm(Util.locale.get("confirmRedistribute"), new Runnable() {
            @Override
            public void run() {
                // Yes hands control to Handler's redistribute path; no only closes the dialog and
                // leaves the game as it was.
                handler.acceptViewVideoToRedistribute();
            }
        });
    }

    public void fireShowGroupConfirmUndoEvent() {
        showConfirm(Util.locale.get("confirmUndo"), new Runnable() {
            @Override
            public void run() {
                handler.acceptViewVideoToUndo();
            }
        });
    }

    /**
     * A question with yes and no; both close it, and yes then runs onYes.
     */
    public void showConfirm(String question, final Runnable onYes) {
        final GroupDialog dialog = new GroupDialog();
        // The dialog is added to the stage first; its contents then go into its container.
        stage.addActor(dialog);

        Label label = GUI.createLabel(Assets.font, question, Color.WHITE, .5f);
        label.setPosition(0, 60, Align.center);
        dialog.container.addActor(label);

        Group btnYes = GUI.createButton(Assets.common.findRegion("btnGreen"), Util.locale.get("yes"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, .45f);
        // Yes and no mirror each other about the centre with a 30 gap. With a 200-wide button, yes
        // is centred at -115 and no at +115.
        btnYes.setPosition(-Config.BTN_SIZE.x / 2 - 15, -100, Align.center);
        dialog.container.addActor(btnYes);
        Events.touch(btnYes, new RunnableAction() {
            @Override
            public void run() {
                // Hidden before onYes runs, so the callback starts with this dialog already
                // closing.
                dialog.hide();
                onYes.run();
            }
        });

        Group btnNo = GUI.createButton(Assets.common.findRegion("btnRed"), Util.locale.get("no"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, .45f);
        btnNo.setPosition(Config.BTN_SIZE.x / 2 + 15, -100, Align.center);
        dialog.container.addActor(btnNo);
        Events.touch(btnNo, new RunnableAction() {
            @Override
            public void run() {
                dialog.hide();
            }
        });
    }

    /**
     * Every player's result and wallet change, then play again or go home. After a win the game
     * asks for a rating.
     */
    public void fireShowGroupSummaryEvent() {
        GroupDialog dialog = new GroupDialog();
        dialog.labelTitle.setText(Util.locale.get("result"));
        // The game is over: the way on is play again or home.
        dialog.btnClose.setVisible(false);
        stage.addActor(dialog);

        // Rows start at y 200 and step 90 down per player, so with four players the last row sits
        // at -70.
        for (int i = 0; i < Handler.players.length; i++) {
            Player player = Handler.players[i];
            float y = 200 - i * 90;

            Label name = GUI.createLabel(Assets.font, player.name, .5f);
            name.setPosition(-200, y, Align.center);
            dialog.container.addActor(name);

            Image result = GUI.createImage(Assets.common.findRegion(player.isWin ? "victory" : "defeat"), 140, 27);
            result.setPosition(0, y, Align.center);
            dialog.container.addActor(result);

            // Only positive changes get an explicit plus; zero shows no sign.
            Label walletChange = GUI.createLabel(Assets.font, (player.walletChange > 0 ? "+" : "") + Util.convertMoneyToShortString(player.walletChange),
                    player.isWin ? Config.COLOR_YELLOW : Config.COLOR_WHITE, .5f);
            walletChange.setPosition(200, y, Align.center);
            dialog.container.addActor(walletChange);
        }

        Group btnPlayAgain = GUI.createButton(Assets.common.findRegion("btnGreen"), Util.locale.get("playAgain"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, .45f);
        btnPlayAgain.setPosition(-Config.BTN_SIZE.x / 2 - 15, -260, Align.center);
        dialog.container.addActor(btnPlayAgain);
        Events.touch(btnPlayAgain, new RunnableAction() {
            @Override
            public void run() {
                // Skips mode selection and starts another game directly.
                game.goPlaying();
            }
        });

        Group btnHome = GUI.createButton(Assets.common.findRegion("btnBlue"), Util.locale.get("home"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, .45f);
        btnHome.setPosition(Config.BTN_SIZE.x / 2 + 15, -260, Align.center);
        dialog.container.addActor(btnHome);
        Events.touch(btnHome, new RunnableAction() {
            @Override
            public void run() {
                game.goHomeScreen();
            }
        });

        // Only a win by the player at PlayingData.mainPlayerIndex leads to the review request.
        if (Handler.players[PlayingData.mainPlayerIndex].isWin) {
            // The review controller answers on the Android thread; the dialog is built on the GL
            // thread.
            PlatformProxy.getInstance().inAppReviewController.showInAppReview(new Runnable() {
                @Override
                public void run() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Added once the review controller answers, on top of the summary
                            // dialog.
                            stage.addActor(new GroupSuggestRating(PlayingScreen.this));
                        }
                    });
                }
            });
        }
    }
}
