/*
 * Holds the player's profile, money and win counts. Every mutating method changes its fields and
 * then writes the whole object through saveToFile, so each change is on disk before the method
 * returns.
 */
package com.game.data;

import java.util.ArrayList;
import java.util.UUID;

public class UserData {
    public String ID = UUID.randomUUID().toString();
    /**
     * Gives a number from 1000 to 9999: a random value of 0 gives 1000, 0.5 gives 5500, and values
     * just under 1 give 9999.
     */
    public String name = "Player" + (int) (Math.random() * 9000 + 1000);
    public double wallet = 10000;
    public Integer diamonds = 0;
    public int gamePlayed = 0;
    public int gameWon = 0;
    public int priorityRate = 50;
    public ArrayList<String> achievementsClaimed = new ArrayList<>();
    /**
     * The id of the current connection to the game server; not saved.
     */
    public transient String socketId;

    /**
     * Adds amount, which may be negative, then saves; updateWallet instead replaces the balance
     * outright.
     */
    public void changeWallet(double amount) {
        wallet += amount;
        saveToFile();
    }

    public void updateWallet(double newWallet) {
        wallet = newWallet;
        saveToFile();
    }

    public void winTheGame() {
        gamePlayed++;
        gameWon++;
        saveToFile();
    }

    public void loseTheGame() {
        gamePlayed++;
        saveToFile();
    }

    public void saveToFile() {
        GameData.saveData(this, UserData.class);
    }
}
