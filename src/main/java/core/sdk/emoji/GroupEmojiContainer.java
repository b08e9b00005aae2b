/*
 * Each player seat has a container with an anchor group. showEmoji adds a temporary emoji to that
 * anchor and animates it in and out. For the main player, the constructor also lays out tappable
 * emoji; a tap shows that emoji through showEmoji and then calls the optional onEmojiSelected
 * callback.
 */
package core.sdk.emoji;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.game.Events;

/**
 * Shows an emoji at its anchor for a moment. The main player's container is also the picker: the
 * emoji in rows of two on the box centred (280, 20) from its origin, where a tap shows that emoji
 * and then runs onEmojiSelected.
 */
public class GroupEmojiContainer extends Group {
    /**
     * Optional and may stay null. It is checked before each call.
     */
    public Runnable onEmojiSelected;
    /**
     * The group that shown emoji are added to, not this container.
     */
    Group anchor;

    public GroupEmojiContainer(Group anchor, boolean isMainPlayer) {
        this.anchor = anchor;
        if (isMainPlayer) {
            for (int i = 0; i < ActorEmoji.EMOJIS.length; i++) {
                final String name = ActorEmoji.EMOJIS[i];
                ActorEmoji emoji = new ActorEmoji(name);
                emoji.setSize(45, 45);
                // i / 2 is integer division, so the four emoji land at (255, 45), (305, 45), (255,
                // -5) and (305, -5).
                emoji.setPosition(280 + (i % 2 - 0.5f) * 50, 20 - (i / 2 - 0.5f) * 50, Align.center);
                addActor(emoji);
                Events.touch(emoji, new RunnableAction() {
                    @Override
                    public void run() {
                        showEmoji(name);
                        if (onEmojiSelected != null) onEmojiSelected.run();
                    }
                });
            }
        }
    }

    /**
     * The emoji pops up over the anchor, stays 1.5 s and fades away.
     */
    public void showEmoji(String emoji) {
        ActorEmoji actorEmoji = new ActorEmoji(emoji);
        // Grows from nothing. ActorEmoji sets its origin to the centre, so it grows in place.
        actorEmoji.setScale(0);
        anchor.addActor(actorEmoji);
        actorEmoji.addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut),
                Actions.delay(1.5f),
                Actions.fadeOut(0.3f),
                Actions.removeActor()
        ));
    }
}
