/*
 * Snapshot of one card's fields for undo, taken before the card moves onto a building pile. Most
 * fields are copied as values, but parent is the same pile object, not a copy.
 */
package com.game.classes;

import com.badlogic.gdx.math.Vector2;

/**
 * A copy of a card's fields taken before it is placed on a building pile, for undo.
 */
public class CardState {
    public Integer value, color, state;
    public Boolean isSkipBo, draggable;
    public Float rotate, scale;
    public String ID;
    public Vector2 position;
    public CardPile parent;

    public CardState(Card card) {
        value = card.value;
        color = card.color;
        state = card.state;
        isSkipBo = card.isSkipBo;
        draggable = card.draggable;
        rotate = card.rotate;
        scale = card.scale;
        ID = card.ID;
        // A copy, because the drop animation writes the card's own position.
        position = new Vector2(card.position);
        // The pile is shared by reference, so undo returns the card to the very pile it came from.
        parent = card.parent;
    }
}
