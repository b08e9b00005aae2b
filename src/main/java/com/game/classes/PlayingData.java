/*
 * Static settings for the next offline game, plus win and loss counts for the current session. The
 * pickers set the player count, main seat, stock size and bet before a game starts. The board then
 * reads seat positions and a random draw of bots from here.
 */
package com.game.classes;

import com.badlogic.gdx.math.Vector2;
import com.game.Config;
import com.game.data.BotData;
import com.game.data.GameData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The settings of the game about to be played, and the results of this session.
 */
public class PlayingData {
    public static int numOfPlayer = 2;
    public static int mainPlayerIndex = 0;
    /**
     * Starts at the first configured stock size until setStockPileSize is called.
     */
    public static int stockPileSize = Config.ARR_STOCK_PILE_SIZE.get(0);
    // No bet picker is offered, so every game takes the smallest bet.
    public static double betMoney = Config.ARR_BET_MONEY.get(0);

    /**
     * The session counts live only in these static fields; nothing here writes them to a file.
     */
    public static int numOfWinInSession = 0;
    public static int numOfLoseInSession = 0;

    /**
     * Also saved in the settings, which the stock-size picker highlights next time.
     */
    public static void setStockPileSize(int size) {
        stockPileSize = size;
        GameData.getInstance().settingsData.stockPileSize = size;
        GameData.getInstance().settingsData.saveToFile();
    }

    public static void setNumOfPlayer(int num) {
        numOfPlayer = num;
    }

    public static void setMainPlayerIndex(int index) {
        mainPlayerIndex = index;
    }

    /**
     * Seat centres in stage coordinates, counted from the main player: seat 0 at the bottom, the
     * others in rows from the top of the screen down.
     */
    public static Vector2[] getPlayersPosition() {
        // Worked example with three players: seat 0 sits at y = 110, seat 1 at y = HEIGHT − 100,
        // and seat 2 at y = HEIGHT − 280. All seats share the screen's centre x.
        Vector2[] positions = new Vector2[numOfPlayer];
        for (int seat = 0; seat < numOfPlayer; seat++) {
            positions[seat] = seat == 0 ? new Vector2(Config.CENTER.x, 110) : new Vector2(Config.CENTER.x, Config.HEIGHT - 100 - (seat - 1) * 180);
        }
        return positions;
    }

    /**
     * numOfPlayer - 1 different bots, picked at random from the saved ones.
     */
    public static List<BotData> getBotsToPlay() {
        // The list is copied first, so the shuffle does not reorder the saved bot list.
        List<BotData> bots = new ArrayList<BotData>(GameData.getInstance().arrBotData.bots);
        Collections.shuffle(bots);
        // The result is a view of the shuffled copy. numOfPlayer − 1 must not exceed the number of
        // saved bots, or subList throws. With one player it returns an empty list.
        return bots.subList(0, numOfPlayer - 1);
    }

    public static void saveGameStatisticInSession(boolean isWin) {
        if (isWin) {
            numOfWinInSession++;
        } else {
            numOfLoseInSession++;
        }
    }
}
