/*
 * Background textures keyed by id, built once from Assets fields in the static initialiser.
 * equippedImage turns the user's equipped id into a screen-filling image.
 */
package com.game.data;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;

import core.classes.GUI;

import java.util.HashMap;
import java.util.Map;

/**
 * The background textures by id, "bg1" to "bg10". Filled when the class is first used, which is
 * after Assets.load().
 */
public class BackgroundData {
    /**
     * This runs on first use of the class, and the textures are captured then; later changes to
     * the Assets fields are not seen.
     */
    public static Map<String, Texture> backgrounds = load();

    static Map<String, Texture> load() {
        Map<String, Texture> backgrounds = new HashMap<>();
        Texture[] textures = {Assets.bg1, Assets.bg2, Assets.bg3, Assets.bg4, Assets.bg5, Assets.bg6, Assets.bg7, Assets.bg8, Assets.bg9, Assets.bg10};
        for (int i = 0; i < textures.length; i++) {
            // Index i maps to "bg" + (i + 1), so Assets.bg1 is stored under "bg1".
            backgrounds.put("bg" + (i + 1), textures[i]);
        }
        return backgrounds;
    }

    /**
     * The equipped background, ten units larger than the screen and centred on it.
     */
    public static Image equippedImage() {
        // The map lookup returns null for an id outside "bg1" to "bg10".
        Image background = GUI.createImage(backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
        // The extra 10 units leave 5 units of overhang on each side once the image is centred.
        background.setSize(Config.WIDTH + 10, Config.HEIGHT + 10);
        background.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        return background;
    }
}
