/*
 * Draws a stretched 1x1 white texture tinted with a fixed colour over the actor's bounds. The
 * drawn alpha combines the tint, the actor's own alpha and the parent's alpha.
 */
package core.classes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A flat, see-through colour over the given area, used to dim what lies behind a dialog. It also
 * takes the taps on that area, so nothing behind it is touched.
 */
public class ActorBackgroundOpacity extends Actor {
    /**
     * One texture shared by every instance and created by the first constructor call.
     */
    private static Texture white;
    // The given colour; the actor's own alpha (alpha actions) fades it in and out.
    private final Color tint;

    public ActorBackgroundOpacity(float width, float height, Color color) {
        setSize(width, height);
        tint = color;
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            // The pixmap is only needed to upload the pixel into the texture, so it is released
            // right after.
            pixmap.dispose();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Example: a tint alpha of 0.6, an actor alpha of 0.5 and a parent alpha of 1 draw at 0.3.
        batch.setColor(tint.r, tint.g, tint.b, tint.a * getColor().a * parentAlpha);
        batch.draw(white, getX(), getY(), getWidth(), getHeight());
        // Resets the batch colour so that later draws in the same batch are not tinted.
        batch.setColor(Color.WHITE);
    }
}
