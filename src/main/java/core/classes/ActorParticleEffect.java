/*
 * Wraps a ParticleEffect in a scene2d actor. Every act call moves the effect to the actor and
 * advances it, and draw renders it.
 */
package core.classes;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays a particle effect at the actor's position. A one-shot effect removes its actor when it
 * has finished.
 */
public class ActorParticleEffect extends Actor {
    private final ParticleEffect effect;
    private final boolean removeWhenComplete;

    /**
     * The Boolean is unboxed, so passing null throws a NullPointerException.
     */
    public ActorParticleEffect(ParticleEffect effect, Boolean removeWhenComplete) {
        this.effect = effect;
        this.removeWhenComplete = removeWhenComplete;
        // Started at construction, though it only advances while act is called, which is while the
        // actor is on a stage.
        effect.start();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Copied every frame, so moving the actor or running move actions carries the effect
        // along.
        effect.setPosition(getX(), getY());
        effect.update(delta);
        if (removeWhenComplete && effect.isComplete()) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn with the batch as it is. parentAlpha is not applied.
        effect.draw(batch);
    }
}
