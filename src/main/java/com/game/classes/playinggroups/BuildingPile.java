/*
 * Building pile that tracks the number it has reached, separate from the cards' printed values.
 * That number is what getLastCardValue reports to the rest of the game.
 */
package com.game.classes.playinggroups;

import com.game.Config;
import com.game.classes.Card;
import com.game.classes.CardPile;

/**
 * A building pile. currentValue is the number the pile has reached: a wild card keeps its value
 * 13 and counts as the next number.
 */
public class BuildingPile extends CardPile {
    /**
     * 0 means nothing has been placed yet.
     */
    public int currentValue = 0;

    public BuildingPile() {
        this.pileType = Config.PILE_TYPE_BUILDING;
    }

    @Override
    public void addCard(Card card) {
        super.addCard(card);
        // For example, a pile at 4 takes a wild card and becomes 5; a printed 7 sets it to 7.
        currentValue = card.isSkipBo ? currentValue + 1 : card.value;
    }

    @Override
    public Card removeLastCard() {
        // The value drops by one for the removed card, which matches a pile built one number at a
        // time.
        currentValue--;
        return super.removeLastCard();
    }

    /**
     * The number reached, so a wild card on top reports the number it stands for.
     */
    @Override
    public Integer getLastCardValue() {
        return currentValue;
    }
}
