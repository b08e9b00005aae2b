/*
 * Holds static, mutable settings for the leaderboard UI and service: identifiers, a service
 * address that a system property can override, layout sizes derived from the game's view size, and
 * the skin and fonts taken from Assets.
 */
package core.sdk.leaderboard;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.game.Assets;
import com.game.Config;

public class LeaderboardConfig {
    public static float FONT_SCALE = 0.4f;
    public static String GAME_ID = "game_raltebex_skipbo";
    public static String GAME_LEADERBOARD_COINS = "game_raltebex_skipbo_coins";
    public static String GAME_LEADERBOARD_COINS_WEEK = "game_leaderboard_score_week_";
    public static String GAME_LEADERBOARD_DIAMONDS = "game_raltebex_skipbo_diamond";
    public static String GAME_LEADERBOARD_OFFLINE = "game_raltebex_skipbo_offline";
    /**
     * The property is read once when the class initialises, so setting leaderboard.url afterwards
     * changes nothing.
     */
    public static String SERVICE_URL = System.getProperty("leaderboard.url", "http://api.gamestudio.example/api/v1/gamesdk");
    public static Vector2 LOGO_SIZE = new Vector2(200, 200);
    public static Vector2 LOGO_POSITION = new Vector2(Config.WIDTH / 2f, Config.HEIGHT - 275);
    public static Vector2 TABLE_SIZE = new Vector2(Config.WIDTH - 100, 1000);
    public static Vector2 TABLE_POSITION = new Vector2(Config.WIDTH / 2f, Config.CENTER.y);
    /**
     * The row width copies the table width's value when the class loads. For example, a 720-wide
     * view gives 620, and later edits to TABLE_SIZE do not carry over.
     */
    public static Vector2 TABLE_ROW_SIZE = new Vector2(TABLE_SIZE.x, 80);
    /**
     * The skin and fonts are captured from Assets when this class first loads, so they hold
     * whatever Assets held at that moment.
     */
    public static Skin skin = Assets.skin;
    public static BitmapFont FONT_TEXT = Assets.font;
    public static BitmapFont FONT_NUMBER = Assets.font;
    public static String TAG_TEXT_COINS = "Coins";
    public static String TAG_TEXT_DIAMONDS = "Diamonds";
    public static String TAG_TEXT_CHILD_WEEK = "Week";
    public static String TAG_TEXT_CHILD_ALLTIME = "All Time";
}
