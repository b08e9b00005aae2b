/*
 * Converts the Float card lists read from JSON into Integer lists under the same keys.
 */
package core.sdk.socketIO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads boardReadyToStart's cardsForPlayers as libGDX Json really gives it: the inner lists lose
 * their element type, so the card numbers arrive as Float.
 */
public class SocketIOTransferDataAdapToFix {
    public HashMap<String, ArrayList<Float>> cardsForPlayers;

    public HashMap<String, ArrayList<Integer>> getCardsForPlayersFixed() {
        HashMap<String, ArrayList<Integer>> fixed = new HashMap<>();
        // Throws if cardsForPlayers was never filled or a key maps to a null list. intValue
        // truncates, so 7.0 becomes 7.
        for (String key : cardsForPlayers.keySet()) {
            ArrayList<Integer> cards = new ArrayList<>();
            for (Float value : cardsForPlayers.get(key)) {
                cards.add(value.intValue());
            }
            fixed.put(key, cards);
        }
        return fixed;
    }
}
