/*
 * Shows an optional full-screen picture and runs one piece of work on the first rendered frame.
 * render draws the frame through the base class first and only then runs the work, so the picture
 * is on screen before any slow work starts.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;

import core.classes.GUI;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

/**
 * Shows the loading picture while the given work runs on the first frame. Without work of its
 * own it goes on to the home screen.
 */
public class LoadingScreen extends BaseGdxScreen {
    IScreenProxy game;
    Runnable work;

    public LoadingScreen(final IScreenProxy game) {
        this(game, new Runnable() {
            @Override
            public void run() {
                game.goHomeScreen();
            }
        });
    }

    public LoadingScreen(IScreenProxy game, Runnable work) {
        this.game = game;
        this.work = work;
        // The picture is there once the assets have been loaded, that is from the second use on.
        if (Assets.bgLoading != null) {
            Image background = GUI.createImage(Assets.bgLoading);
            background.setSize(Config.WIDTH, Config.HEIGHT);
            background.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
            stage.addActor(background);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (work != null) {
            // work is cleared before the call, so it runs only once, even if run() throws or a
            // later frame renders this screen again.
            Runnable runnable = work;
            work = null;
            runnable.run();
        }
    }
}
