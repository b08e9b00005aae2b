/*
 * Click handling and sound playback shared by the screens. touch() and touchWithoutAnimation()
 * attach a ClickListener that plays Assets.clickSound on every tap and then calls the given
 * action. touch() first plays a short shrink-and-return pulse and calls the action only when the
 * pulse ends. The playSound overloads skip null, so callers can pass a sound or music that may be
 * absent.
 */
package com.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class Events {
    /**
     * A tap plays the click sound, pulses the actor, then runs the action.
     */
    public static void touch(final Actor actor, final RunnableAction action) {
        // Centring the origin makes the 0.9 scale pulse shrink towards the middle rather than
        // towards the bottom-left corner.
        actor.setOrigin(Align.center);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playSound(Assets.clickSound);
                // The pulse takes 0.05 s down and 0.05 s back, so the action runs about 0.1 s
                // after the tap. Each tap queues its own sequence, so two quick taps run the
                // action twice.
                actor.addAction(Actions.sequence(
                        Actions.scaleTo(0.9f, 0.9f, 0.05f),
                        Actions.scaleTo(1f, 1f, 0.05f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The RunnableAction is never added to an actor; its run() is
                                // called directly, as a plain callback.
                                action.run();
                            }
                        })));
            }
        });
    }

    /**
     * Like touch(), but the action runs during the click itself, with no pulse and no origin
     * change.
     */
    public static void touchWithoutAnimation(final Actor actor, final RunnableAction action) {
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playSound(Assets.clickSound);
                action.run();
            }
        });
    }

    /**
     * A null sound or music is skipped silently rather than played.
     */
    public static void playSound(Sound sound) {
        if (sound != null) {
            sound.play();
        }
    }

    public static void playSound(Music music) {
        if (music != null) {
            music.play();
        }
    }
}
