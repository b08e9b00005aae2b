/*
 * Holds the current room's settings and players in static fields, shared by all code.
 * gameLimitedTime defaults to 5 * 60, which is 300.
 */
package com.game.classes.playonlinegroups;

import java.util.HashMap;
import java.util.List;

public class RoomData {
    public static String roomId;
    public static String hostId;
    public static Double betMoney;
    public static Integer numOfPlayer;
    public static List<String> modes;
    public static Integer stockPileSize;
    public static HashMap<String, PlayerDTO> playersDTO;
    public static Integer mainPlayerIndex;
    public static Integer gameLimitedTime = 5 * 60;
}
