/*
 * Fills the inherited GroupDialog with two tappable game icons and a hint label. Each tap records
 * its own analytics event and opens the Google Play page for the matching package id. labelTitle,
 * container and SIZE come from GroupDialog, so they must already exist when this constructor calls
 * initContent.
 */
package com.game.classes.homegroups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.commongroups.GroupDialog;
import com.game.screens.HomeScreen;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class GroupMoreGame extends GroupDialog {
    public HomeScreen screen;

    public GroupMoreGame(HomeScreen screen) {
        this.screen = screen;
        initContent();
    }

    public void initContent() {
        labelTitle.setText(Util.getTextLocale("moreGame"));

        // GAME UNO PLUS
        Image imgGameUnoPlus = GUI.createImage(Assets.moreGame.findRegion("icon_raltebex_uno20"), 140, 140);
        // Both icons are 140 wide, so their centres at +80 and -80 leave a 20-unit gap across the
        // centre line.
        imgGameUnoPlus.setPosition(imgGameUnoPlus.getWidth() / 2 + 10, 0, Align.center);
        container.addActor(imgGameUnoPlus);
        Events.touch(imgGameUnoPlus, new RunnableAction() {
            @Override
            public void run() {
                PlatformProxy.getInstance().analyticsController.trackCustomEvent("rating_uno_plus");
                openStore("com.uno.plus");
            }
        });

        // GAME SKIP 10
        Image imgGameSkip10 = GUI.createImage(Assets.moreGame.findRegion("icon_raltebex_skip10"), 140, 140);
        imgGameSkip10.setPosition(-10 - imgGameSkip10.getWidth() / 2, 0, Align.center);
        container.addActor(imgGameSkip10);
        Events.touch(imgGameSkip10, new RunnableAction() {
            @Override
            public void run() {
                PlatformProxy.getInstance().analyticsController.trackCustomEvent("rating_skip10");
                openStore("com.skip10.cardgame");
            }
        });

        Label label = GUI.createLabel(Assets.font, Util.locale.get("back"), Config.COLOR_YELLOW, 0.4F);
        // Bottom-aligned, Config.BTN_ICON_SIZE.y above the dialog's bottom edge at -SIZE.y / 2.
        label.setPosition(0, -SIZE.y / 2 + Config.BTN_ICON_SIZE.y, Align.bottom);
        container.addActor(label);

        // The label finally shows the localized download hint, replacing the text it was created
        // with.
        label.setText(Util.getTextLocale("touchIconToDownload"));
    }

    public void openStore(String id) {
        try {
            // The package id fills the store URL's id parameter. Any exception from openURI is
            // caught and only printed, so a failed launch leaves the dialog open as it was.
            Gdx.net.openURI(String.format("https://play.google.com/store/apps/details?id=%s", id));
        } catch (Exception e) {
            System.out.println("Can not open store");
        }
    }
}
