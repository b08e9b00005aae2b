package com.game.classes;

import com.game.Config;

public class DiscardPile extends CardPile {
    //region 1. Constructor
    public DiscardPile() {
        this.pileType = Config.PILE_TYPE_DISCARD;
    }
    //endregion 1. Constructor


    //region 6. Find Card To Place
    // Tìm card có thể đặt vào building pile
    public Card findCardToPlaceToBuildingPiles() {
        // Kiểm tra phải có ít nhất 1 card mới tìm
        if (this.getSize() > 0) {
            // Only the top card is offered; an empty pile, or a top card the building piles
            // reject, yields null.
            Card cardToPlace = this.getLastCard();
            if (Handler.buildingPilesManager.canAddCardToPiles(cardToPlace)) {
                return cardToPlace;
            }
        }
        return null;
    }
    //endregion 6. Find Card To Place


}
