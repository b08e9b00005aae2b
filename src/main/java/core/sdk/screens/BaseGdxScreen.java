/*
 * Base libGDX screen that owns one Stage for its whole life. The stage is created with a fit
 * viewport, takes input on show, and is acted and drawn after a black clear each frame. It is
 * disposed one frame after hide, so a hidden screen cannot be shown again. Subclasses add their
 * actors to stage, and alert adds a short-lived label that removes itself.
 */
package core.sdk.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.game.Assets;
import com.game.Config;

import core.classes.GUI;

/**
 * A screen with one Stage over Config.WIDTH x Config.HEIGHT. The stage acts and draws every frame
 * and takes the input while the screen is shown.
 */
public class BaseGdxScreen extends ScreenAdapter {
    public Stage stage;

    public BaseGdxScreen() {
        stage = new Stage(new FitViewport(Config.WIDTH, Config.HEIGHT));
        // Sizes the viewport to the current window straight away instead of waiting for the first
        // resize; true centres the camera.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    /**
     * A message that rises a little in the centre and fades out after about two seconds.
     */
    public void alert(String content) {
        Label alert = GUI.createLabel(Assets.font, content, Color.WHITE, 0.5f);
        alert.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        // Hidden until the action below has set its alpha to 0, so the label never flashes at full
        // opacity for a frame.
        alert.setVisible(false);
        stage.addActor(alert);
        // Two tracks run in parallel. One is a 0.2 s fade-in. The other is a 0.5 s rise of 20
        // units, a 1.5 s hold, a 0.2 s fade-out and then removal, about 2.2 s in all.
        alert.addAction(Actions.parallel(
                Actions.sequence(Actions.alpha(0f), Actions.visible(true), Actions.alpha(1f, 0.2f)),
                Actions.sequence(
                        Actions.moveToAligned(Config.CENTER.x, Config.CENTER.y + 20, Align.center, 0.5f, Interpolation.sine),
                        Actions.delay(1.5f),
                        Actions.alpha(0f, 0.2f),
                        Actions.removeActor())));
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void hide() {
        // Leaves input alone if another processor has already taken it.
        if (Gdx.input.getInputProcessor() == stage) {
            Gdx.input.setInputProcessor(null);
        }
        // Disposed on the next frame, after the render that switched screens has finished.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                stage.dispose();
            }
        });
    }
}
