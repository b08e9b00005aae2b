/*
 * Record of one bot: ID, display name, avatar and frame IDs, and wallet. The empty constructor
 * leaves every field at its default.
 */
package com.game.data;

public class BotData {
    public String ID;
    public String name;
    public String avatar;
    public String frame;
    public double wallet;

    public BotData() {
    }

    public BotData(String ID, String name, String avatar, String frame, double wallet) {
        this.ID = ID;
        this.name = name;
        this.avatar = avatar;
        this.frame = frame;
        this.wallet = wallet;
    }
}
