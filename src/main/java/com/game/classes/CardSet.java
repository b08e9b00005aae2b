/*
 * A player's hand: a card-set pile that returns its first card, from the bottom, accepted by
 * Handler's building piles, or null.
 */
package com.game.classes;

import com.game.Config;

public class CardSet extends CardPile {
    public CardSet() {
        super();
        this.pileType = Config.PILE_TYPE_CARD_SET;
    }

    public Card findCardToPlaceToBuildingPiles() {
        for (Card card : cards) {
            if (Handler.buildingPilesManager.canAddCardToPiles(card)) {
                return card;
            }
        }

        return null;
    }
}
