/*
 * Runs a fixed number of text steps over the equipped background. A full-screen layer takes every
 * tap, while the dialog and labels above it are untouchable so taps fall through to the layer.
 * Each tap calls nextStep, which either advances step and redraws the labels through showStep, or
 * on the last step saves the completed flag and goes home.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

/**
 * Teaches the rules one step at a time: texts "tutorial1" to "tutorial" + STEPS from the language
 * file, over the tutorial layer. A tap shows the next step; after the last one the tutorial is
 * marked complete and the home screen opens.
 */
public class TutorialScreen extends BaseGdxScreen {
    /**
     * Must equal the number of numbered tutorial text keys. The last one shown is "tutorial" +
     * STEPS.
     */
    public static final int STEPS = 8;
    IScreenProxy game;
    /**
     * One-based, so the first text key is "tutorial1" and the counter starts at "1/8".
     */
    public int step = 1;
    public Label lblStep, lblText;

    public TutorialScreen(IScreenProxy game) {
        this.game = game;

        stage.addActor(BackgroundData.equippedImage());

        // The layer covers the whole screen and takes every tap.
        Image layer = GUI.createImage(Assets.tutorialLayer);
        layer.setSize(Config.WIDTH, Config.HEIGHT);
        layer.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        stage.addActor(layer);
        Events.touchWithoutAnimation(layer, new RunnableAction() {
            @Override
            public void run() {
                nextStep();
            }
        });

        Image dialog = GUI.createImage(Assets.dialogShort);
        dialog.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        // Untouchable, so a tap on the dialog still reaches the layer beneath it.
        dialog.setTouchable(Touchable.disabled);
        stage.addActor(dialog);

        lblStep = GUI.createLabel(Assets.font, "", Config.COLOR_YELLOW, 0.6f);
        lblText = GUI.createLabel(Assets.font, "", Config.COLOR_WHITE, 0.5f);
        lblText.setWrap(true);
        // Wrapping needs a fixed width. The text box is inset 40 px on each side and 80 px top and
        // bottom inside the dialog.
        lblText.setSize(dialog.getWidth() - 80, dialog.getHeight() - 160);
        lblText.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        Label lblTap = GUI.createLabel(Assets.font, Util.getTextLocale("tutorialTap"), Config.COLOR_YELLOW, 0.4f);
        // The hint sits 50 px above the dialog's bottom edge.
        lblTap.setPosition(Config.CENTER.x, Config.CENTER.y - dialog.getHeight() / 2 + 50, Align.center);
        for (Label label : new Label[]{lblStep, lblText, lblTap}) {
            // Untouchable for the same reason as the dialog: every tap must reach the layer.
            label.setTouchable(Touchable.disabled);
            stage.addActor(label);
        }
        // Fills in step 1 before the first frame is drawn.
        showStep();
    }

    void showStep() {
        // For example, step 3 shows "3/8".
        lblStep.setText(step + "/" + STEPS);
        // Re-measures the label for the new text, so the centre alignment below uses the current
        // width. Positioning before pack would centre the old size.
        lblStep.pack();
        // The dialog image keeps its texture size, so the texture height equals the dialog height.
        // The counter sits 50 px below the dialog's top.
        lblStep.setPosition(Config.CENTER.x, Config.CENTER.y + Assets.dialogShort.getHeight() / 2f - 50, Align.center);
        lblText.setText(Util.getTextLocale("tutorial" + step));
    }

    void nextStep() {
        // A tap on step 7 shows step 8. A tap on step 8 finishes the tutorial.
        if (step < STEPS) {
            step++;
            showStep();
            return;
        }
        // The flag is saved before leaving the screen.
        GameData.getInstance().settingsData.isCompleteTutorial = true;
        GameData.getInstance().settingsData.saveToFile();
        game.goHomeScreen();
    }
}
