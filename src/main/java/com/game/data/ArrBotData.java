/*
 * Bot roster: the default five bots, their wallets, and saving the roster.
 */
package com.game.data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The bots the offline game seats, with their wallets kept between games.
 */
public class ArrBotData {
    /**
     * Each entry gives the ID, name, avatar ID, frame ID and starting wallet.
     */
    public ArrayList<BotData> bots = new ArrayList<>(Arrays.asList(
            new BotData("bot1", "Anna", "2", "2", 12000),
            new BotData("bot2", "Minh", "3", "3", 8000),
            new BotData("bot3", "Lucas", "4", "4", 15000),
            new BotData("bot4", "Hoa", "5", "5", 9000),
            new BotData("bot5", "Tom", "6", "6", 11000)));

    public void updateBotWallet(String id, double wallet) {
        // Every bot with a matching ID is updated; an unknown ID changes nothing.
        for (BotData bot : bots) {
            if (bot.ID.equals(id)) {
                bot.wallet = wallet;
            }
        }
    }

    public void saveToFile() {
        // This writes the whole list, not just the changed bot.
        GameData.saveData(this, ArrBotData.class);
    }
}
