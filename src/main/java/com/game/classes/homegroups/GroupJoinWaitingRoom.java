/*
 * Shows a modal for creating or joining an online room. init builds a full-screen dimmed backdrop
 * and a container parked 300 units above centre, then hides the group. show connects the socket,
 * makes the group visible and slides the container to the centre while fading it in. hide reverses
 * that and detaches the group from its parent, so it must be added back to a stage before show can
 * display it again. Both room buttons go through SocketIOService. Their callbacks copy room id,
 * players and host id into the static RoomData, then ask the HomeScreen to switch to the waiting
 * room.
 */
package com.game.classes.homegroups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.playonlinegroups.RoomData;
import com.game.screens.HomeScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;
import core.sdk.socketIO.SocketIOService;

public class GroupJoinWaitingRoom extends Group {

    public ActorBackgroundOpacity backgroundOpacity;
    public Group container;
    public Image dialog;
    public Label labelID;
    public TextField textField;
    public Group btnCreateRoom;
    public Group btnJoinRoom;
    public Image imgBtnClose;
    /**
     * Owning screen, used for the empty-ID alert and for the waiting-room navigation event.
     */
    public HomeScreen screen;

    public GroupJoinWaitingRoom(HomeScreen screen) {
        this.screen = screen;
        init();
    }

    public void init() {
        // init elements
        backgroundOpacity = new ActorBackgroundOpacity(Config.WIDTH, Config.HEIGHT, new Color(0, 0, 0, 0.8F));
        // Sized to Config.WIDTH × Config.HEIGHT and centred on the screen, so it dims everything
        // behind the dialog.
        backgroundOpacity.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        this.addActor(backgroundOpacity);

        container = new Group();
        // Starts 300 above centre. show slides it down to centre, and hide slides it back here
        // before removal.
        container.setPosition(Config.CENTER.x, Config.CENTER.y + 300, Align.center);
        this.addActor(container);

        // dialog
        dialog = GUI.createImage(Assets.online.findRegion("entenWaitingRoom"));
        // Centring the dialog on the container origin puts its edges at ±half its width and
        // height, which the other children use for placement.
        dialog.setPosition(0, 0, Align.center);
        container.addActor(dialog);

        initContent();
        initListeners();

        // hide elements
        this.setVisible(false);
    }

    public void initContent() {
        // label play with your friend
        Label label = GUI.createLabel(Assets.font, "Play with friends", Config.COLOR_YELLOW, 0.7F);
        // Title sits 60 below the dialog's top edge.
        label.setPosition(0, dialog.getHeight() / 2F - 60, Align.center);
        container.addActor(label);

        // imgBtnClose
        imgBtnClose = GUI.createImage(Assets.common.findRegion("btnClose"));
        Util.setActualSizeByWidth(imgBtnClose, Config.WIDTH / 8F);
        // The dialog is centred on the origin, so a centre x of W/2 - w/2 puts the button's right
        // edge on the dialog's right edge, and the same holds for the top. For example, W = 600
        // and w = 90 give x = 255, with the right edge at 300. Width and height are read after
        // Util.setActualSizeByWidth, so placement uses the size that call leaves.
        imgBtnClose.setPosition(dialog.getWidth() / 2F - imgBtnClose.getWidth() / 2, dialog.getHeight() /2F - imgBtnClose.getHeight() / 2, Align.center);
        container.addActor(imgBtnClose);

        // labelID
        labelID = GUI.createLabel(Assets.font, "ID ph\u00f2ng:", 0.6F);
        labelID.setPosition(0, 50, Align.center);
        container.addActor(labelID);

        // Sets the scale on the skin's shared default-font data, so every widget drawing with that
        // font renders at 0.7, not only this text field.
        Assets.skin.getFont("default-font").getData().setScale(0.7F, 0.7F);

        // text field
        textField = new TextField("", Assets.skin);
        // Align.center uses the field's size at this moment, before setSize. The later 500 × 90
        // resize therefore keeps this bottom-left corner rather than staying centred on (-175,
        // -50).
        textField.setPosition(-175, -50, Align.center);
        textField.setSize(500, 90);
        // Room IDs are capped at six characters.
        textField.setMaxLength(6);

        // Replaces the default keyboard handling. Focusing the field opens the platform text-input
        // dialog, prefilled with the current text. Confirming replaces the field's content, and
        // cancelling only prints, leaving the field unchanged.
        textField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
            @Override
            public void show(boolean visible) {
                Input.TextInputListener listener = new Input.TextInputListener() {
                    @Override
                    public void input(String text) {
                        textField.setText(text);
                    }

                    @Override
                    public void canceled() {
                        System.out.println("Aborted");
                    }
                };
                Gdx.input.getTextInput(listener, "Enter room ID", textField.getText(), "");
            }
        });
        container.addActor(textField);

        // btnCreateRoom
        btnCreateRoom = GUI.createButton(Assets.common.findRegion("btnBlue"), "T\u1ea1o ph\u00f2ng", Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, 0.45F);
        // Both buttons sit 60 above the dialog's bottom edge, at -140 and +140 from its centre.
        btnCreateRoom.setPosition(-140, -dialog.getHeight() / 2F + 60, Align.center);
        container.addActor(btnCreateRoom);

        // btnJoinRoom
        btnJoinRoom = GUI.createButton(Assets.common.findRegion("btnGreen"), "V\u00e0o ph\u00f2ng", Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, 0.45F);
        btnJoinRoom.setPosition(140, -dialog.getHeight() / 2F + 60, Align.center);
        container.addActor(btnJoinRoom);
    }

    public void initListeners() {
        Events.touch(imgBtnClose, new RunnableAction() {
            @Override
            public void run() {
                hide();
            }
        });

        Events.touch(btnCreateRoom, new RunnableAction() {
            @Override
            public void run() {
                // The room fields are copied from socketIOTransferData before the screen switch is
                // requested, so RoomData is already set when the navigation event fires.
                SocketIOService.createNewRoom(new Runnable() {
                    @Override
                    public void run() {
                        RoomData.roomId = SocketIOService.socketIOTransferData.roomId;
                        RoomData.playersDTO = SocketIOService.socketIOTransferData.players;
                        RoomData.hostId = SocketIOService.socketIOTransferData.hostId;
                        createRoom();
                    }
                });
            }
        });

        Events.touch(btnJoinRoom, new RunnableAction() {
            @Override
            public void run() {
                // Only an empty string is rejected. A whitespace-only or short ID goes to the
                // server unchanged.
                if (textField.getText().length() == 0) {
                    screen.alert("Vui l\u00f2ng nh\u1eadp ID ph\u00f2ng");
                }
                else {
                    // Read once into a local, so the callback passes on the ID that was sent even
                    // if the field changes before the reply.
                    String roomId = textField.getText();
                    SocketIOService.requestToJoinRoom(roomId, new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("New Player Join Room");
                            RoomData.roomId = SocketIOService.socketIOTransferData.roomId;
                            RoomData.playersDTO = SocketIOService.socketIOTransferData.players;
                            RoomData.hostId = SocketIOService.socketIOTransferData.hostId;
                            joinRoom(roomId);
                        }
                    });
                }
            }
        });
    }

    public void createRoom() {
        // Same navigation as joinRoom. The room details reach the next screen through RoomData,
        // which the button callbacks fill first.
        screen.fireGoWaitingRoomScreenEvent();
    }

    public void joinRoom(String roomId) {
        screen.fireGoWaitingRoomScreenEvent();
    }

    public void show() {
        // Opens the connection to the game server, so the buttons below have a socket.
        SocketIOService.connect(() -> { });
        // Made visible before animating so the fade and slide are drawn. Both run in parallel over
        // 0.3 s.
        this.setVisible(true);
        backgroundOpacity.addAction(Actions.alpha(1, 0.3F, Interpolation.sine));
        container.addAction(Actions.alpha(1, 0.3F, Interpolation.sine));
        container.addAction(Actions.moveToAligned(Config.CENTER.x, Config.CENTER.y, Align.center, 0.3F, Interpolation.fastSlow));
    }

    public void hide() {
        backgroundOpacity.addAction(Actions.alpha(0, 0.3F, Interpolation.sine));
        container.addAction(Actions.alpha(0, 0.3F, Interpolation.sine));
        // Removal is sequenced after the 0.3 s slide, which matches the fade length, so the group
        // detaches from its parent only once both finish.
        container.addAction(Actions.sequence(
            Actions.moveToAligned(Config.CENTER.x, Config.CENTER.y + 300, Align.center, 0.3F, Interpolation.fastSlow),
            new RunnableAction() {
                @Override
                public void run() {
                    GroupJoinWaitingRoom.this.remove();
                }
            }
        ));
    }

}
