/*
 * Holds the player's cosmetic inventory. For avatars, frames, back cards and backgrounds it keeps
 * a list of owned ids plus the equipped id. Every method except setThemesDefaul persists the whole
 * object through GameData.saveData. Each add method appends a new id, equips it and saves, but
 * does nothing for an id already owned. Frame, back-card and background equips ignore ids that are
 * not owned.
 */
package com.game.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserItemsData {
    public List<String> avatars;

    public String avatarEquipped = "1";

    public List<String> frames = new ArrayList<>(Arrays.asList("1"));
    public String frameEquipped = "1";

    public List<String> backCards = new ArrayList<>(Arrays.asList("1"));
    public String backCardEquipped = "1";

    public List<String> backgrounds = new ArrayList<>(Arrays.asList("bg1", "bg2", "bg3", "bg4", "bg5"));
    public String backgroundEquipped = "bg1";
    /**
     * This counter only changes through updateProgress(), which adds one and saves, so 0 becomes
     * 1.
     */
    public Integer backgroundProgress = 0;

    public void addNewAvatar(String id) {
        if(!avatars.contains(id)) {
            avatars.add(id);
            this.avatarEquipped = id;
            saveToFile();
        }
    }

    /**
     * Unlike the other equip methods, this one sets any id without checking it against avatars,
     * then saves.
     */
    public void equipAvatar(String id) {
        this.avatarEquipped = id;
        saveToFile();
    }

    public void addNewFrame(String id) {
        if(!frames.contains(id)) {
            frames.add(id);
            this.frameEquipped = id;
            saveToFile();
        }
    }

    public void equipFrame(String id) {
        if(frames.contains(id)) {
            this.frameEquipped = id;
            saveToFile();
        }
    }

    public void addNewBackCard(String id) {
        if(!backCards.contains(id)) {
            backCards.add(id);
            this.backCardEquipped = id;
            saveToFile();
        }
    }

    public void equipBackCard(String id) {
        if(backCards.contains(id)) {
            this.backCardEquipped = id;
            saveToFile();
        }
    }

    public void addNewBackground(String id) {
        if(!backgrounds.contains(id)) {
            backgrounds.add(id);
            this.backgroundEquipped = id;
            saveToFile();
        }
    }

    public void equipBackground(String id) {
        if(backgrounds.contains(id)) {
            this.backgroundEquipped = id;
            saveToFile();
        }
    }

    public void updateProgress() {
        this.backgroundProgress = this.backgroundProgress + 1;
        saveToFile();
    }

    /**
     * Resets the equipped frame, back card and background to their defaults in memory only; the
     * avatar is left as it is, and nothing is saved until a later saveToFile().
     */
    public void setThemesDefaul() {
        this.frameEquipped = "1";
        this.backCardEquipped = "1";
        this.backgroundEquipped = "bg1";
    }

    /**
     * Writes the entire object, all lists and equipped ids together, under the UserItemsData type.
     */
    public void saveToFile() {
        GameData.saveData(this, UserItemsData.class);
    }
}
