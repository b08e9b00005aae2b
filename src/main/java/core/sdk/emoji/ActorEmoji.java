/*
 * Creates a 100x100 emoji image from the emoji atlas by region name, with the special name
 * "random" resolved to one of the listed emoji.
 */
package core.sdk.emoji;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import core.classes.Util;

/**
 * One emoji image, by name. EmojiRandom picks one of the emoji at random.
 */
public class ActorEmoji extends Image {
    public static final String EmojiCry = "cry";
    public static final String EmojiAngry = "angry";
    public static final String EmojiBossMask = "bossMask";
    public static final String EmojiRandom = "random";
    /**
     * The set that "random" draws from. "random" itself is not in it.
     */
    public static final String[] EMOJIS = {"smile", EmojiCry, EmojiAngry, EmojiBossMask};

    public ActorEmoji(String name) {
        // The range is inclusive on both ends, so the index runs from 0 to length - 1.
        super(AssetsEmoji.emojiContainerAtlas.findRegion(name.equals(EmojiRandom) ? EMOJIS[Util.getRandomNumberInRange(0, EMOJIS.length - 1)] : name));
        setSize(100, 100);
        setOrigin(Align.center);
    }
}
