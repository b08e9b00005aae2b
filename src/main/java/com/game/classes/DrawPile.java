/*
 * Draw pile whose cards can be put into random order in place.
 */
package com.game.classes;

import java.util.Collections;

public class DrawPile extends CardPile {
    public void shuffle() {
        Collections.shuffle(cards);
    }
}
