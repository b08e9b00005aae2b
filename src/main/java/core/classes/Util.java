/*
 * Shared static helpers: the current language bundle and text lookup, number formatting, string
 * shortening, and a few actor, particle and JSON utilities. locale is global state, filled by init
 * or loadLanguage and read by getTextLocale and by callers that format with it directly.
 */
package core.classes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.game.data.GameData;

import java.util.Locale;

public class Util {
    /**
     * Null until init or loadLanguage runs. getTextLocale needs it.
     */
    public static I18NBundle locale;

    public static void init() {
        loadLanguage();
    }

    /**
     * Loads the texts of the language saved in the settings.
     */
    public static void loadLanguage() {
        // Builds a Locale from the saved language code and loads the matching i18n/strings bundle.
        // Calling it again swaps the texts for every later lookup.
        locale = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), new Locale(GameData.getInstance().settingsData.language));
    }

    public static String getTextLocale(String key) {
        return locale.get(key);
    }

    /**
     * Both bounds are included.
     */
    public static int getRandomNumberInRange(int min, int max) {
        return MathUtils.random(min, max);
    }

    /**
     * 950 -> "950", 1500 -> "1.5K", 2000000 -> "2M", 3100000000 -> "3.1B".
     */
    public static String convertMoneyToShortString(double money) {
        String[] units = {"", "K", "M", "B"};
        int unit = 0;
        double value = Math.abs(money);
        // Divides by 1000 until the value is below 1000 or the unit is "B". Larger values stay in
        // billions, for example 5e12 gives "5000B".
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        // The value is truncated, not rounded: 1999 gives 1.999, then floor(19.99) / 10 = 1.9,
        // giving "1.9K". Replacing ".0" drops a zero decimal.
        String number = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10).replace(".0", "");
        // The sign comes from the original value, since the digits were built from the absolute
        // value.
        return (money < 0 ? "-" : "") + number + units[unit];
    }

    /**
     * 1500000 -> "1,500,000".
     */
    public static String convertMoneyToString(double money) {
        // The cast drops the fraction, so 1234.9 gives "1,234".
        return String.format(Locale.US, "%,d", (long) money);
    }

    public static String getShortStringByLength(String text, int length) {
        // Example: "abcdefgh" with length 5 gives "abcde..". A string of length 5 or less is
        // returned as is.
        return text.length() > length ? text.substring(0, length) + ".." : text;
    }

    public static Vector2 getActorPositionOnStage(Actor actor) {
        // The actor's local (0, 0) is its bottom-left corner, so this returns that corner in stage
        // coordinates.
        return actor.localToStageCoordinates(new Vector2(0, 0));
    }

    /**
     * Sets the width and keeps the actor's proportions.
     */
    public static void setActualSizeByWidth(Actor actor, float width) {
        // Example: a 200x100 actor set to width 50 becomes 50x25. A current width of 0 divides by
        // zero.
        actor.setSize(width, actor.getHeight() * width / actor.getWidth());
    }

    public static ParticleEffect getParticleFromInternal(String path, String imagesDir) {
        ParticleEffect effect = new ParticleEffect();
        // The second directory is where the effect's image files are looked up.
        effect.load(Gdx.files.internal(path), Gdx.files.internal(imagesDir));
        return effect;
    }

    public static Json getJsonConfig() {
        Json json = new Json(JsonWriter.OutputType.json);
        // Output is standard JSON. With prototypes off, fields that equal their default values are
        // written too.
        json.setUsePrototypes(false);
        return json;
    }
}
