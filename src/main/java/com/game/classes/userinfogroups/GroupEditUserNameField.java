/*
 * Name editor built as a dimmed overlay holding a dialog, a text field and two buttons. Tapping
 * the field opens the platform's text input, prefilled with the field's text; the typed text
 * replaces the field's. show() reloads the saved name, and hide() only makes the group invisible.
 * save() trims the text, and only a non-empty result is written to user data, saved to file and
 * reported to the screen.
 */
package com.game.classes.userinfogroups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.data.GameData;
import com.game.screens.UserInfoScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

/**
 * Dialog for the player's name: a text field filled from the platform's text input, and save/cancel.
 * Saving a non-empty name stores it and tells the screen; an empty one is not saved.
 */
public class GroupEditUserNameField extends Group {
    public UserInfoScreen screen;
    public TextField textField;

    public GroupEditUserNameField(UserInfoScreen screen) {
        this.screen = screen;
        addActor(new ActorBackgroundOpacity(Config.WIDTH, Config.HEIGHT, new Color(0, 0, 0, 0.8f)));

        Group container = new Group();
        // Children are placed in dialog-centre coordinates: the title at y = 110, the field at 10,
        // and the buttons at −110.
        container.setPosition(Config.CENTER.x, Config.CENTER.y);
        addActor(container);

        Image dialog = GUI.createImage(Assets.dialogShort);
        dialog.setPosition(0, 0, Align.center);
        container.addActor(dialog);

        Label title = GUI.createLabel(Assets.font, Util.getTextLocale("enterName"), Config.COLOR_YELLOW, 0.7f);
        title.setPosition(0, 110, Align.center);
        container.addActor(title);

        textField = new TextField("", Assets.skin);
        textField.setSize(500, 90);
        textField.setPosition(0, 10, Align.center);
        // At most 20 characters.
        textField.setMaxLength(20);
        // As in the room-ID field: the platform's text-input dialog fills the field.
        textField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
            @Override
            public void show(boolean visible) {
                // The platform dialog opens with the field's current text and a blank hint.
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    @Override
                    public void input(String text) {
                        // Only a confirmed input replaces the field's text.
                        textField.setText(text);
                    }

                    @Override
                    public void canceled() {
                    }
                }, Util.getTextLocale("enterName"), textField.getText(), "");
            }
        });
        container.addActor(textField);

        Group btnSave = GUI.createButton(Assets.common.findRegion("btnGreen"), Util.getTextLocale("save"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, 0.5f);
        // Save sits 120 units right of centre and cancel 120 units left.
        btnSave.setPosition(120, -110, Align.center);
        container.addActor(btnSave);
        Events.touch(btnSave, new RunnableAction() {
            @Override
            public void run() {
                save();
            }
        });

        Group btnCancel = GUI.createButton(Assets.common.findRegion("btnRed"), Util.getTextLocale("cancel"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, 0.5f);
        btnCancel.setPosition(-120, -110, Align.center);
        container.addActor(btnCancel);
        Events.touch(btnCancel, new RunnableAction() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    public void save() {
        // Surrounding spaces are removed, so a name of only spaces becomes empty and is not saved.
        String name = textField.getText().trim();
        if (name.length() > 0) {
            GameData.getInstance().userData.name = name;
            GameData.getInstance().userData.saveToFile();
            // The screen is told only after the name is saved to file.
            screen.fireUpdateUserNameEvent();
        }
        // The dialog closes whether or not anything was saved.
        hide();
    }

    public void show() {
        // Any unsaved edit is replaced with the saved name.
        textField.setText(GameData.getInstance().userData.name);
        setVisible(true);
    }

    public void hide() {
        // The group stays in the stage, just invisible, so show() can reuse it.
        setVisible(false);
    }
}
