/*
 * Holds the emoji atlas in a static field that the class initialiser loads.
 */
package core.sdk.emoji;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * The emoji images. Loaded on first use of this class, which is after Assets.load().
 */
public class AssetsEmoji {
    public static TextureAtlas emojiContainerAtlas = new TextureAtlas("images/emoji.atlas");
}
