/*
 * Holds the player's saved settings; saveToFile writes this object to its JSON file through
 * GameData.saveData.
 */
package com.game.data;

import com.game.Config;

public class SettingsData {
    public boolean isCompleteTutorial = false;
    public boolean isFastMode = false;
    public Integer stockPileSize = Config.ARR_STOCK_PILE_SIZE.get(0);
    public String language = "en";

    public void saveToFile() {
        GameData.saveData(this, SettingsData.class);
    }
}
