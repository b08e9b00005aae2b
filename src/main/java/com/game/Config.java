/*
 * Holds the game's constants and layout values as static members of one class: game, player and
 * card state codes, pile type codes, card counts, sizes, colors, currency keys, stake and stock
 * size choices. Most are final; HEIGHT, the center points, the draw pile position and the building
 * pile coordinates are not, because updateSizeBaseOnScreen recomputes them from the real screen's
 * aspect ratio. Code that reads them before that call sees values computed from a 720 by 1280
 * layout.
 */
package com.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Config {
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.skipbo.cardgame";

    public static final int X2_DAILY_GIFT = 2;

    /**
     * Game flow state codes, numbered 0 to 6 in the order they are listed.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_DISTRIBUTE = 1;
    public static final int STATE_PREPARE_PLAYING = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_TIME_UP = 5;
    public static final int STATE_SUMMARY = 6;

    /**
     * Numbered cards run from 1 to 12; 13 sits just above that range and marks the card kind named
     * by SKIPBO_VALUE.
     */
    public static final int CARD_MIN_VALUE = 1;
    public static final int CARD_MAX_VALUE = 12;
    public static final int SKIPBO_VALUE = 13;

    public static final float CARD_DIRECT_VERTICAL = 0.0f;
    public static final float CARD_DIRECT_HORIZONTAL = 1.0f;

    public static final float CARD_SCALE_NORMAL = 1.0f;
    public static final float CARD_SCALE_MEDIUM = 0.5f;
    public static final float CARD_SCALE_SMALL = 0.3f;

    /**
     * TOTAL_CARD adds the two counts: 144 + 18 = 162.
     */
    public static final int TOTAL_CARD_NUMBER = 144;
    public static final int TOTAL_CARD_SKIPBO = 18;
    public static final int TOTAL_CARD = TOTAL_CARD_NUMBER + TOTAL_CARD_SKIPBO;
    public static final int CARD_SET_COUNTER = 5;
    public static final int DISCARD_PILE_COUNTER = 4;
    public static final int BUILDING_PILE_COUNTER = 5;

    public static final int PILE_TYPE_NONE = -1;
    public static final int PILE_TYPE_STOCK = 0;
    public static final int PILE_TYPE_DISCARD = 1;
    public static final int PILE_TYPE_BUILDING = 2;
    public static final int PILE_TYPE_CARD_SET = 3;

    /**
     * updateSizeBaseOnScreen keeps WIDTH at 720 as a fixed virtual width and replaces HEIGHT so
     * the virtual layout matches the screen's aspect ratio.
     */
    public static float WIDTH = 720;
    public static float HEIGHT = 1280;
    /**
     * These start from the 720 by 1280 defaults, e.g. CENTER is (360, 640), and the initial
     * PLAYING_CENTER and DRAW_PILE_POS use height fractions 0.5 and 0.25 instead of the 0.45 and
     * 0.3 applied later. updateSizeBaseOnScreen assigns new Vector2 objects, so a reference saved
     * before that call keeps the old coordinates.
     */
    public static Vector2 CENTER = new Vector2(WIDTH / 2, HEIGHT / 2);
    public static Vector2 PLAYING_CENTER = new Vector2(WIDTH / 2, HEIGHT / 2);
    public static Vector2 DRAW_PILE_POS = new Vector2(-150f, HEIGHT * 0.25f);
    public static final Vector2 BTN_ICON_SIZE = new Vector2(90f, 85F);
    public static final Vector2 BTN_FEATURE_SIZE = new Vector2(115f, 120F);
    public static final Vector2 BTN_SIZE = new Vector2(205f, 85F);
    public static final Vector2 BOX_SIZE = new Vector2(260f, 130F);
    public static final Vector2 PLAYER_AVATAR_SIZE = new Vector2(80f, 80F);
    /**
     * Avatar ids 1 to 15 match the fifteen string entries in LIST_AVATAR.
     */
    public static final Integer PLAYER_AVATAR_ID_MIN = 1;
    public static final Integer PLAYER_AVATAR_ID_MAX = 15;
    /**
     * libGDX Color(int) reads the value as RGBA8888, so the last byte ff in each of these makes
     * the color fully opaque.
     */
    public static final Color COLOR_BLUE = new Color(0x5db6e6ff);
    public static final Color COLOR_RED = new Color(0x8e0d0dff);
    public static final Color COLOR_YELLOW = new Color(0xffeb00ff);
    public static final Color COLOR_WHITE = new Color(0xffffffff);
    public static final Color COLOR_GREY = new Color(0xeedeb5ff);
    public static final Color COLOR_GREEN = new Color(0x25dd12ff);

    public static float BUILDING_PILE_POS_Y = HEIGHT * 0.45f;
    /**
     * Five placeholder x positions, one for each of the BUILDING_PILE_COUNTER (also 5) building
     * piles, replaced with real values by updateSizeBaseOnScreen.
     */
    public static List<Float> BUILDING_PILES_POS_X = new ArrayList<Float>(Arrays.asList(0f, 0f, 0f, 0f, 0f));

    public static final Vector2 CARD_SIZE = new Vector2(110f, 160f);

    public static final int PLAYER_CARD = 5;

    public static final int SHOW_INTERSTITIALADS_COUNTDOWN = 90000;

    public static final float ANIMATION_DROP_CARD_DURATION = 0.2f;
    public static final float ANIMATION_SKIPBO_DURATION = 0.49f;

    public static final String CURRENCY_COIN = "COIN";
    public static final String CURRENCY_DIAMOND = "DIAMOND";
    public static final String CURRENCY_TICKET = "TICKET";

    public static final int PLAYER_STATE_INIT = 0;
    public static final int PLAYER_STATE_DISTRIBUTE = 1;
    public static final int PLAYER_STATE_DISTRIBUTE_COMPLETE = 2;
    public static final int PLAYER_STATE_PLAYING = 3;

    public static final int CARD_STATE_INIT = 0;
    public static final int CARD_STATE_DISTRIBUTE = 1;
    public static final int CARD_STATE_DISTRIBUTE_COMPLETE = 2;
    public static final int CARD_STATE_PLAYING = 3;
    public static final int CARD_STATE_READY_TO_HIT = 4;
    public static final int CARD_STATE_DRAGGING = 4;
    public static final int CARD_STATE_HAS_BEEN_HIT = 5;

    public static final String PCL_CARDSET_TO_BUILDING = "PCL_CARDSET_TO_BUILDING";
    public static final String PCL_CARDSET_TO_DISCARD = "PCL_CARDSET_TO_DISCARD";
    public static final String PCL_STOCK_TO_BUILDING = "PCL_STOCK_TO_BUILDING";
    public static final String PCL_DISCARD_TO_BUILDING = "PCL_DISCARD_TO_BUILDING";

    public static final int GAME_TYPE_OFFLINE = 0;
    public static final int GAME_TYPE_ONLINE = 1;
    public static final int GAME_TYPE_TUTORIAL = 2;

    /**
     * These list references are final, but the ArrayList contents can still be changed by any
     * caller.
     */
    public static final List<Integer> ARR_STOCK_PILE_SIZE = new ArrayList<Integer>(Arrays.asList(5, 10, 15, 20));
    public static final List<Double> ARR_BET_MONEY = new ArrayList<Double>(Arrays.asList(50d, 100d, 500d, 5000d, 25000d, 100000d, 500000d, 1000000d, 5000000d, 10000000d));
    public static final List<String> LIST_AVATAR = new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"));
    public static final List<String> LIST_FRAME = new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"));

    /**
     * Example: on a 1080 by 2400 screen, ratio = 2400 / 1080 ≈ 2.222, so HEIGHT = 1600, CENTER =
     * (360, 800), PLAYING_CENTER = (360, 720), DRAW_PILE_POS = (-150, 480) and the building piles
     * sit at y = 720.
     */
    public static void updateSizeBaseOnScreen() {
        // Casting to float before dividing keeps the fraction; with int division, 2400 / 1080
        // would give 2.
        float ratio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        HEIGHT = ratio * WIDTH;

        CENTER = new Vector2(WIDTH / 2, HEIGHT / 2);
        PLAYING_CENTER = new Vector2(CENTER.x, HEIGHT * 0.45f);
        DRAW_PILE_POS = new Vector2(-150f, HEIGHT * 0.3f);

        BUILDING_PILE_POS_Y = HEIGHT * 0.45f;
        // Pile x positions are 19% of WIDTH apart, centered on the middle pile at 50%; at width
        // 720 they come to 86.4, 223.2, 360, 496.8 and 633.6.
        BUILDING_PILES_POS_X = new ArrayList<>(Arrays.asList(WIDTH * 0.12f, WIDTH * 0.31f, WIDTH * 0.5f, WIDTH * 0.69f, WIDTH * 0.88f));
    }
}
