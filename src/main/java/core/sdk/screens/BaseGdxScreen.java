package core.sdk.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.game.Config;

/**
 * A screen with one Stage over Config.WIDTH x Config.HEIGHT. The stage acts and draws every frame
 * and takes the input while the screen is shown.
 */
public class BaseGdxScreen extends ScreenAdapter {
    public Stage stage;

    public BaseGdxScreen() {
        stage = new Stage(new FitViewport(Config.WIDTH, Config.HEIGHT));
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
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
