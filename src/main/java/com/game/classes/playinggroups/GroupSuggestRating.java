/*
 * Shows a dialog asking the player to rate the game, with five tappable stars and a continue
 * button. Both the stars and the button close the dialog, and either can open the store at
 * Config.STORE_URL. Construction fills the title, prompt, stars and button into the inherited
 * container.
 */
package com.game.classes.playinggroups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.commongroups.GroupDialog;
import com.game.screens.PlayingScreen;

import core.classes.GUI;
import core.classes.Util;

import java.util.ArrayList;

public class GroupSuggestRating extends GroupDialog {
    public Group btnContinue;
    public ArrayList<Image> stars;
    public PlayingScreen screen;

    public GroupSuggestRating(PlayingScreen screen) {
        this.screen = screen;
        initContent();
    }

    public void initContent() {
        labelTitle.setText(Util.getTextLocale("gameTitle"));
        Label lbTitleSuggest = GUI.createLabel(Assets.font, Util.locale.get("rate"), Color.WHITE, .5f);
        lbTitleSuggest.setPosition(0, 75, Align.center);
        container.addActor(lbTitleSuggest);

        initGroupStars();

        btnContinue = GUI.createButton(Assets.common.findRegion("btnGreen"), Util.locale.get("continue"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, .45f);
        // Puts the button below the dialog body: half the dialog height, plus half the button
        // height, plus a 10-unit gap under the centre.
        btnContinue.setPosition(0, -SIZE.y / 2 - Config.BTN_SIZE.y / 2 - 10, Align.center);
        container.addActor(btnContinue);
        // Continue always hides the dialog and then opens the store.
        Events.touch(btnContinue, new RunnableAction() {
            @Override
            public void run() {
                hide();
                rateMyFuckingGame();
            }
        });
    }

    public void initGroupStars() {
        stars = new ArrayList<Image>();
        for (int i = 0; i < 5; i++) {
            Image imgStar = GUI.createImage(Assets.common.findRegion("starBack"), 80, 80);
            // Centres the row, so i = 0..4 gives x = -180, -90, 0, 90 and 180.
            imgStar.setPosition((i - 2)*90, -50, Align.center);
            stars.add(imgStar);
            container.addActor(imgStar);

            // A final copy of i lets each listener keep its own star index.
            final int index = i;
            Events.touch(imgStar, new RunnableAction() {
                @Override
                public void run() {
                    changeDrawableOfStars(index);
                    hide();
                    // Only the fourth or fifth star (index 3 or 4) opens the store. Lower ratings
                    // just close the dialog.
                    if (index >= 3) {
                        rateMyFuckingGame();
                    }
                }
            });
        }
    }

    public void changeDrawableOfStars(int index) {
        // Fills stars 0 through index with the front image and does not reset stars above index.
        for (int j = 0; j <= index; j++) {
            stars.get(j).setDrawable(new TextureRegionDrawable(Assets.common.findRegion("starFront")));
        }
    }

    public void rateMyFuckingGame() {
        // Any exception from openURI is caught and reported on standard output, so a failed store
        // launch does not propagate.
        try {
            Gdx.net.openURI(Config.STORE_URL);
        } catch (Exception e) {
            System.out.println("Can not open store");
        }
    }
}
