/*
 * Holds one seat's player data as sent by the server: profile fields, wallet, match result and
 * seat index. The five-argument constructor sets walletChange to 0 and isWin to false, and leaves
 * index null.
 */
package com.game.classes.playonlinegroups;

public class PlayerDTO {
    public String name;
    public String socketId;
    public String avatar;
    public String frame;
    public double wallet;
    public boolean isWin;
    public double walletChange;
    public Integer index;

    public PlayerDTO() {

    }
    public PlayerDTO(String name, String socketId, String avatar, String frame, double wallet) {
        this.name = name;
        this.socketId = socketId;
        this.avatar = avatar;
        this.frame = frame;
        this.wallet = wallet;
        this.walletChange = 0;
        this.isWin = false;
    }
}
