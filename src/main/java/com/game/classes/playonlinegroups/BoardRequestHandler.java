/*
 * Handlers for the online board's requests: setup, placing a card on a building or discard pile,
 * and finishing the game, each given a DataTransfer.
 */
package com.game.classes.playonlinegroups;

public class BoardRequestHandler {
    public void init(DataTransfer data) {
    }

    public void requestPlaceCardToBuildingPile(DataTransfer data) {
    }

    public void requestPlaceCardToDiscardPile(DataTransfer data) {
    }

    public void requestCompleteGame(DataTransfer data) {
    }
}
