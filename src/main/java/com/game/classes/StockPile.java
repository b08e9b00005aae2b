/*
 * Stock pile whose top card is the only one that can be played from it.
 */
package com.game.classes;

import com.game.Config;

public class StockPile extends CardPile {
    public StockPile() {
        this.pileType = Config.PILE_TYPE_STOCK;
    }

    /**
     * Only the top card is offered, and only if a building pile takes it; otherwise null.
     */
    public Card findCardToPlaceToBuildingPiles() {
        // The size is checked first, so getLastCard is never called on an empty pile.
        if (getSize() > 0 && Handler.buildingPilesManager.canAddCardToPiles(getLastCard())) {
            return getLastCard();
        }
        return null;
    }

    /**
     * Expects a non-empty pile.
     */
    public void showLastCard() {
        getLastCard().show();
    }
}
