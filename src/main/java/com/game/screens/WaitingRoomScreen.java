/*
 * Shows the online room lobby: the room ID, the player's wallet, and a dialog with player slots,
 * bet selection and, for the host only, Start and Setting buttons. The constructor builds
 * everything once. initGroupDialog records dialogHeight before initGroupButtons places buttons
 * from it. It registers the SocketIOService callbacks only after the slot group exists, because
 * the join/leave handler replaces that group. Room state lives in the static RoomData, copied from
 * SocketIOService.socketIOTransferData on each join or leave. Starting takes two steps: Start
 * sends startBoard, and the screen changes only when onBoardReadyToStart runs.
 */
package com.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.PlayingData;
import com.game.classes.commongroups.GroupButtonImageText;
import com.game.classes.commongroups.GroupClaimReward;
import com.game.classes.commongroups.GroupTimeSetting;
import com.game.classes.playonlinegroups.DataTransfer;
import com.game.classes.playonlinegroups.RoomData;
import com.game.classes.waitingroomgroups.GroupNotEnoughMoney;
import com.game.classes.waitingroomgroups.GroupPlayerSlots;
import com.game.classes.waitingroomgroups.GroupSelectMoneys;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;
import core.sdk.socketIO.SocketIOService;

public class WaitingRoomScreen extends BaseGdxScreen {
    IScreenProxy game;
    Group groupBack, groupContent, groupDialog, btnStart, btnTimeSetting;
    Image imgBackground;
    GroupButtonImageText groupWallet;
    GroupPlayerSlots groupPlayerSlots;
    GroupTimeSetting groupTimeSetting;
    GroupSelectMoneys groupSelectMoneys;
    /**
     * Size of the dialog image, set in initGroupDialog; the host buttons are positioned from
     * dialogHeight, which would still be 0 if they were built earlier.
     */
    public float dialogHeight, dialogWidth;
    Boolean isTheCurrentPlayerTheRoomOwner;

    public WaitingRoomScreen(IScreenProxy game) {
        this.game = game;
        init();
    }

    public void init() {
        initGroups();
        initElements();
    }

    public void initGroups() {
        groupBack = new Group();
        groupContent = new Group();
        stage.addActor(groupBack);
        stage.addActor(groupContent);
        // groupContent is empty, so centring it puts its origin at Config.CENTER, and children use
        // offsets from the screen centre.
        groupContent.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
    }

    public void initElements() {
        initGroupRoomID();
        initGroupWallet();
        initGroupDialog();
        // The comparison is strict: with a wallet of 800 and a bet of 1000 the warning opens, but
        // with exactly 1000 it does not; it is added to the stage last, so it overlays everything
        // built so far.
        if (GameData.getInstance().userData.wallet < PlayingData.betMoney) {
            GroupNotEnoughMoney groupNotEnoughMoney = new GroupNotEnoughMoney(this);
            stage.addActor(groupNotEnoughMoney);
            groupNotEnoughMoney.show();
        }
    }

    public void initGroupWallet() {
        groupWallet = new GroupButtonImageText(
                GUI.createImage(Assets.common.findRegion("coin")),
                Util.convertMoneyToShortString(GameData.getInstance().userData.wallet));
        // The wallet at x = 200 mirrors the room-ID button at x = -200 on the same row.
        groupWallet.setPosition(200, Config.HEIGHT / 2 - 75, Align.center);
        groupContent.addActor(groupWallet);
    }

    public void initGroupRoomID() {
        // The button is 1.125 times the standard width and its label is RoomData.roomId prefixed
        // with "ID: ".
        Group btnRoomId = GUI.createButton(
                Assets.common.findRegion("btnBlue"),
                String.format("ID: %s", RoomData.roomId),
                1.125f * Config.BTN_SIZE.x,
                Config.BTN_SIZE.y, Assets.font, 0.45f);
        btnRoomId.setPosition(-200, Config.HEIGHT / 2 - 75, Align.center);
        groupContent.addActor(btnRoomId);
    }

    public void initGroupDialog() {
        groupDialog = new Group();
        groupDialog.setPosition(0, -50, Align.center);
        groupContent.addActor(groupDialog);

        Image imgDialog = GUI.createImage(Assets.online.findRegion("dialog"));
        imgDialog.setPosition(0, 0, Align.center);
        groupDialog.addActor(imgDialog);
        // Stored here because initGroupButtons, called further down, positions the buttons from
        // dialogHeight.
        dialogHeight = imgDialog.getHeight();
        dialogWidth = imgDialog.getWidth();

        Image btnClose = GUI.createImage(Assets.common.findRegion("btnClose"));
        Util.setActualSizeByWidth(btnClose, Config.WIDTH / 8);
        // Centring the button at the dialog's top-right corner minus half its own size makes the
        // two top-right corners meet; for a 600×800 dialog and a 90×90 button, the centre is (255,
        // 355).
        btnClose.setPosition(imgDialog.getWidth() / 2 - btnClose.getWidth() / 2, imgDialog.getHeight() / 2 - btnClose.getHeight() / 2, Align.center);
        groupDialog.addActor(btnClose);

        Label lblOptions = GUI.createLabel(Assets.font, Util.locale.get("options"), Config.COLOR_YELLOW, 0.7f);
        lblOptions.setAlignment(Align.center);
        lblOptions.setPosition(0, imgDialog.getHeight() / 2 - 60, Align.center);
        groupDialog.addActor(lblOptions);

        initGroupPlayerSlots();
        initGroupSelectMoneys();
        initGroupButtons();
        // Registered after initGroupPlayerSlots, so the join/leave handler always has a slot group
        // to remove and replace.
        initSocketIOEvents();

        Events.touch(btnClose, new RunnableAction() {
            @Override
            public void run() {
                // Closing the dialog leaves the socket room as well as returning home.
                SocketIOService.leaveRoom();
                game.goHomeScreen();
            }
        });
    }

    public void initSocketIOEvents() {
        // Rebuild the player slots whenever a player joins or leaves the room
        SocketIOService.onPlayerLeaveRoom = SocketIOService.onNewPlayerConnectedRoom = new Runnable() {
            @Override
            public void run() {
                // One Runnable serves both the join and the leave callback; it first copies the
                // latest player list and host id into RoomData, and the steps below run after that
                // copy.
                RoomData.playersDTO = SocketIOService.socketIOTransferData.players;
                RoomData.hostId = SocketIOService.socketIOTransferData.hostId;
                // The host's buttons are missing if this player has just become the host.
                if (btnStart == null) initGroupButtons();
                // The old group is removed so slots never stack.
                if (groupPlayerSlots != null) groupPlayerSlots.remove();
                // A fresh slot group is added to groupDialog last, so it draws above the dialog's
                // other children.
                groupPlayerSlots = new GroupPlayerSlots(WaitingRoomScreen.this);
                groupDialog.addActor(groupPlayerSlots);
            }
        };

        SocketIOService.onBoardReadyToStart = new Runnable() {
            @Override
            public void run() {
                // This is the only place this screen moves to the game; the Start button merely
                // sends the request.
                game.goPlayWithFriendsScreen();
            }
        };
    }

    public void initGroupButtons() {
        // Only the host gets Start and Setting. For anyone else nothing is created and btnStart
        // stays null, so the join/leave handler calls this again after each change and a new host
        // gets the buttons; a null hostId makes the test false.
        if (GameData.getInstance().userData.socketId.equals(RoomData.hostId)) {
            btnStart = GUI.createButton(Assets.common.findRegion("btnGreen"), Util.locale.get("start"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, 0.45f);
            // y = -dialogHeight / 2 + BTN_SIZE.y / 2 puts each button's bottom edge on the
            // dialog's bottom edge; Start sits 140 right of centre and Setting 140 left.
            btnStart.setPosition(140, -dialogHeight / 2 + Config.BTN_SIZE.y / 2, Align.center);
            groupDialog.addActor(btnStart);
            Events.touch(btnStart, new RunnableAction() {
                @Override
                public void run() {
                    // With fewer than two players, a short floating alert is shown and nothing is
                    // sent.
                    if (RoomData.playersDTO.size() < 2) {
                        alert("Cần ít nhất 2 người để bắt đầu!");
                    } else {
                        RoomData.stockPileSize = 5;
                        // Double-brace initialisation: an anonymous DataTransfer subclass whose
                        // initialiser copies stockPileSize; the screen does not change here but
                        // waits for onBoardReadyToStart.
                        SocketIOService.startBoard(new DataTransfer() {{
                            stockPileSize = RoomData.stockPileSize;
                        }});
                    }
                }
            });

            btnTimeSetting = GUI.createButton(Assets.common.findRegion("btnRed"), Util.getTextLocale("setting"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, 0.45f);
            btnTimeSetting.setPosition(-140, -dialogHeight / 2 + Config.BTN_SIZE.y / 2, Align.center);
            groupDialog.addActor(btnTimeSetting);

            groupTimeSetting = new GroupTimeSetting();
            // Added straight to the stage, so the panel covers the whole screen when shown.
            stage.addActor(groupTimeSetting);

            Events.touch(btnTimeSetting, new RunnableAction() {
                @Override
                public void run() {
                    groupTimeSetting.show();
                }
            });
        }
    }

    public void initGroupSelectMoneys() {
        groupSelectMoneys = new GroupSelectMoneys(this);
        groupDialog.addActor(groupSelectMoneys);
    }

    public void initGroupPlayerSlots() {
        groupPlayerSlots = new GroupPlayerSlots(this);
        groupDialog.addActor(groupPlayerSlots);
    }

    public void showGroupClaimRewardEvent(double numReward) {
        // Stage coordinates, not groupContent offsets: horizontally centred and 75 below the top
        // edge.
        Vector2 claimCoinPosition = new Vector2(Config.WIDTH / 2, Config.HEIGHT - 75);
        // The callback refreshes the wallet display; GroupClaimReward decides when it runs, and
        // the amount shown is whatever GameData holds at that moment.
        GroupClaimReward claimReward = new GroupClaimReward(numReward, claimCoinPosition, new RunnableAction() {
            @Override
            public void run() {
                fireUpdateUserWalletEvent();
            }
        });
        stage.addActor(claimReward);
    }

    public void fireUpdateUserWalletEvent() {
        // Re-reads the wallet from GameData, then plays a sound and pulses the group up to 1.2
        // scale and back, 0.1 s each way, 0.2 s in total.
        groupWallet.setText(Util.convertMoneyToShortString(GameData.getInstance().userData.wallet));

        Events.playSound(Assets.coinStopChangeSound);
        groupWallet.addAction(
                Actions.sequence(
                        Actions.scaleTo(1.2f, 1.2f, 0.1f),
                        Actions.scaleTo(1, 1, 0.1f)
                )
        );
    }

    public void alert(String content) {
        Label alert = GUI.createLabel(Assets.font, content, Color.WHITE, 0.5f);
        alert.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        // The label starts hidden, and the fade track sets alpha to 0 before making it visible, so
        // it never appears at full opacity before fading in.
        alert.setVisible(false);
        stage.addActor(alert);
        // Two tracks run together: a 0.2 s fade-in, and a 0.5 s rise of 20 units followed by a 1.5
        // s pause, a 0.2 s fade-out and removal, about 2.2 s in total.
        alert.addAction(
                Actions.parallel(
                        Actions.sequence(
                                Actions.alpha(0f),
                                Actions.visible(true),
                                Actions.alpha(1f, 0.2f)
                        ),
                        Actions.sequence(
                                Actions.moveToAligned(
                                        Config.CENTER.x, Config.CENTER.y + 20, Align.center, 0.5f, Interpolation.sine
                                ),
                                Actions.delay(1.5f),
                                Actions.alpha(0f, 0.2f),
                                new RunnableAction() {
                                    @Override
                                    public void run() {
                                        // actor is the label, because parallel and sequence
                                        // actions pass their actor to each child, so this removes
                                        // the alert from the stage.
                                        actor.remove();
                                    }
                                }
                        )
                )
        );
    }
}
