/*
 * An ordered list of cards with a pile type, where the last element is the top card. addCard and
 * removeCard keep each card's parent field in step with the list. addCard does not detach a card
 * from its previous pile, so callers call Card.selfRemove first.
 */
package com.game.classes;

import com.game.Config;

import java.util.ArrayList;
import java.util.List;

public class CardPile {
    public List<Card> cards;
    /**
     * Left at none here; subclasses set their own type.
     */
    public Integer pileType = Config.PILE_TYPE_NONE;

    public CardPile() {
        cards = new ArrayList<Card>();
    }

    public List<Card> getCards() {
        return cards;
    }

    public Card getCard(int index) {
        return cards.get(index);
    }

    public int getCardValue(int index) {
        return cards.get(index).value;
    }

    public int getSize() {
        return cards.size();
    }

    public void addCard(Card card) {
        card.setParent(this);
        cards.add(card);
    }

    public void removeCard(Card card) {
        cards.remove(card);
        // The parent is cleared even when the card was not in this list.
        card.setParent(null);
    }

    /**
     * On an empty pile, get(-1) throws IndexOutOfBoundsException, as does getLastCard.
     */
    public Card removeLastCard() {
        Card card = cards.get(getSize() - 1);
        removeCard(card);
        return card;
    }

    public Card getLastCard() {
        return cards.get(getSize() - 1);
    }

    public Integer getLastCardValue() {
        return getLastCard().value;
    }

    public void loopInPile(Runnable callback) {
        for (Card card : cards) {
            callback.run();
        }
    }

    public void disableDragOfAllCard() {
        for (Card card : cards) {
            card.disableDrag();
        }
    }

    public void enableDragOfAllCard() {
        for (Card card : cards) {
            card.enableDrag();
        }
    }

    /**
     * Turns the top card face up and makes it the only card this call unlocks; an empty pile is
     * left as is.
     */
    public void enableDragOfTopCard() {
        if (getSize() > 0) {
            Card topCard = getLastCard();
            topCard.show();
            topCard.enableDrag();
        }
    }

    public void highlight(int value) {
        for (Card card : cards) {
            if (card.value == value) {
                card.showBorder();
            }
        }
    }

    public void removeHighlight(int value) {
        for (Card card : cards) {
            if (card.value == value) {
                card.hideBorder();
            }
        }
    }

    /**
     * Hands back a copy of the old list and starts a new empty one; the cards' parent fields are
     * not cleared.
     */
    public List<Card> freeing() {
        List<Card> oldList = new ArrayList<Card>(cards);
        cards = new ArrayList<Card>();
        return oldList;
    }

    /**
     * Scans from the bottom and returns null when no card matches.
     */
    public Card findCardByValue(Integer value) {
        for (Card card : cards) {
            if (card.value == value) {
                return card;
            }
        }
        return null;
    }
}
