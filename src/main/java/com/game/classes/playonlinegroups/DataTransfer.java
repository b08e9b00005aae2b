/*
 * Carries the fields of one game message between the socket layer and OnlineHandler. Every field
 * starts null, and each event fills only the fields it uses, so a reader must know which fields
 * its event sets.
 */
package com.game.classes.playonlinegroups;

import java.util.HashMap;
import java.util.List;

public class DataTransfer {
    public String roomId = null;
    public String hostId = null;
    public Integer stockPileSize;
    public Integer state = null;
    public Integer currentTurn = null;
    public Integer nextTurn = null;
    public Integer valueOfCardJustPlaced = null;
    public Integer buildingPileIndex = null;
    public Integer discardPileIndex = null;
    public Boolean isBuildingPileFullStack = null;
    public Boolean isEmptyCardSet = null;
    public Boolean isEmptyStockPile = null;
    public String placingCardFlow = null;
    public HashMap<String, List<Integer>> cardsForPlayers = null;
    public HashMap<String, PlayerDTO> playersDTO = null;
    public List<Integer> cardsWillBeDraw = null;
}
