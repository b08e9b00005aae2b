/*
 * An empty create(), so no screen is set here.
 */
package core.sdk;

import com.badlogic.gdx.Game;

/**
 * The game's base: a libGDX Game whose screen gets render() every frame.
 */
public class BaseGame extends Game {
    @Override
    public void create() {
    }
}
