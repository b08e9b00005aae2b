/*
 * Shows a background, a localised title and one button per supported language. Each button comes
 * from addLanguageButton, whose touch action writes the language code into the shared
 * SettingsData, saves it at once and then runs onChosen. GameData.load must already have run,
 * since settingsData is read on tap. Adding a language takes one more addLanguageButton call with
 * its display name and code.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;

/**
 * Lets the player choose the language of the texts. The choice is saved, then the given Runnable
 * loads it and goes on.
 */
public class LanguageSelectorScreen extends BaseGdxScreen {
    Runnable onChosen;

    public LanguageSelectorScreen(Runnable onChosen) {
        this.onChosen = onChosen;

        Image background = GUI.createImage(Assets.bg1);
        background.setSize(Config.WIDTH, Config.HEIGHT);
        background.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        stage.addActor(background);

        // The title uses whatever language is active when the screen is built, before any choice.
        Label title = GUI.createLabel(Assets.font, Util.getTextLocale("chooseLanguage"), Config.COLOR_YELLOW, 0.7f);
        title.setPosition(Config.CENTER.x, Config.CENTER.y + 250, Align.center);
        stage.addActor(title);

        // The two buttons sit 60 above and 60 below the centre, 120 apart.
        addLanguageButton("English", "en", Config.CENTER.y + 60);
        addLanguageButton("Tiếng Việt", "vi", Config.CENTER.y - 60);
    }

    void addLanguageButton(String name, final String language, float y) {
        Group button = GUI.createButton(Assets.common.findRegion("btnBlue"), name, Config.BTN_SIZE.x * 1.5f, Config.BTN_SIZE.y, Assets.font, 0.5f);
        button.setPosition(Config.CENTER.x, y, Align.center);
        stage.addActor(button);
        Events.touch(button, new RunnableAction() {
            @Override
            public void run() {
                // Set and saved before onChosen runs, so the change is both in memory and on disk
                // when the callback runs.
                GameData.getInstance().settingsData.language = language;
                GameData.getInstance().settingsData.saveToFile();
                onChosen.run();
            }
        });
    }
}
