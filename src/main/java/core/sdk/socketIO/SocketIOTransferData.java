/*
 * Holds the room and board state exchanged with the game server, with fields named after the JSON
 * keys of socket events. SocketIOService keeps one shared instance that its listeners update piece
 * by piece.
 */
package core.sdk.socketIO;

import com.game.classes.playonlinegroups.PlayerDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SocketIOTransferData {
    public String roomId = null;
    public String hostId = null;

    public Integer currentTurn = null;
    /**
     * Only nextTurn starts at 0; every other field stays null until an event fills it.
     */
    public Integer nextTurn = 0;
    public Integer valueOfCardJustPlaced = null;
    public Integer buildingPileIndex = null;
    public Integer discardPileIndex = null;
    public Boolean isBuildingPileFullStack = null;
    public Boolean isEmptyCardSet = null;
    public Boolean isEmptyStockPile = null;
    public String placingCardFlow = null;
    public List<Integer> cardsWillBeDraw = null;

    public HashMap<String, ArrayList<Integer>> cardsForPlayers = null;

    public HashMap<String, PlayerDTO> players = null;
    public Integer stockPileSize;

    /**
     * The package-private constructor limits direct construction to this package.
     */
    SocketIOTransferData() {

    }

    /**
     * Rebuilds cardsForPlayers as a new map and turns each card parsed as a Float into an Integer
     * by truncation. For example, [3.0, 12.0] becomes [3, 12], and the input map is left
     * unchanged.
     */
    public void setAndFixCardsForPlayers(HashMap<String, ArrayList<Float>> cardsForPlayers) {

        this.cardsForPlayers = new HashMap<>();

        for(String key :cardsForPlayers.keySet()){
            ArrayList<Integer> currentCardSet = new ArrayList<>();
            for(int index=0; index< cardsForPlayers.get(key).size(); index++){
                currentCardSet.add(cardsForPlayers.get(key).get(index).intValue());
            }
            this.cardsForPlayers.put(key, currentCardSet);
        }
    }
}
