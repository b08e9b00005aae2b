/*
 * Holds the shared static state of a game in play and routes every card a player places to a
 * building pile or a discard pile. init must run first: it creates the players array and draw pile
 * and wraps the instance hooks in the static Runnables that the static placement methods call.
 * buildingPilesManager, currentTurn and the players entries must also be set before any placement.
 * In an online game a move is played locally with a callback that does not end the turn, and a
 * DataTransfer describing it is then sent through SocketIOService. Otherwise the move plays with
 * the callbacks built by init.
 */
package com.game.classes;

import com.game.Config;
import com.game.classes.playinggroups.BuildingPilesManager;
import com.game.classes.playonlinegroups.DataTransfer;

import core.sdk.socketIO.SocketIOService;

import java.util.List;

public class BaseHandler {
    public static List<Integer> cardsWillBeDraw;
    public static DrawPile drawPile;
    public static Player[] players;
    public static Boolean isBuildingPileFullStack;
    /**
     * Reset to false by init.
     */
    public static Boolean isMainPlayerDiscardCard;

    /**
     * Offline completion callbacks, run by the card's drop animation once it has landed.
     */
    public static Runnable callbackWhenCardPlacedToBuildingPile;
    public static Runnable callbackWhenCardPlacedToDiscardPile;

    /**
     * Record of the last card placed on a building pile, written by handlePlaceCardToBuildingPile.
     */
    public static Integer pileTypeOfCardJustPlaced;
    public static Card cardJustPlaced;
    /**
     * Snapshot taken before the card leaves its pile, so it still holds the source parent and
     * layout values.
     */
    public static CardState oldStateOfCardJustPlaced;

    /**
     * Run after the card has moved into its new pile but before its drop animation starts.
     */
    public static Runnable handleBeforePlaceCardToBuildingPile;
    public static Runnable handleBeforePlaceCardToDiscardPile;

    public static BuildingPilesManager buildingPilesManager;

    // 1 means an online game, where moves are also sent to the server
    public static Integer gameType = 0;

    /**
     * Index into players of the player whose move is being handled.
     */
    public static Integer currentTurn;
    public static Boolean isEmptyStockPile;
    public static Boolean isEmptyCardSet;

    /**
     * Must be called before any placement, because the placement methods run the Runnables created
     * here without a null check.
     */
    public void init() {
        players = new Player[PlayingData.numOfPlayer];
        drawPile = new DrawPile();
        isMainPlayerDiscardCard = false;
        callbackWhenCardPlacedToBuildingPile = new Runnable() {
            @Override
            public void run() {
                // When the card just placed is a Skip-Bo card, its conversion runs first and the
                // after-placement hook runs only in the conversion's completion callback, so the
                // hook sees the number card.
                if (buildingPilesManager.getActivePile().cardJustPlacedIsSkipBo()) {
                    buildingPilesManager.getActivePile().changeSkipBoCardToNumberCard(new Runnable() {
                        @Override
                        public void run() {
                            handleAfterCardPlacedToBuildingPile();
                        }
                    });
                }
                else {
                    handleAfterCardPlacedToBuildingPile();
                }
            }
        };

        callbackWhenCardPlacedToDiscardPile = new Runnable() {
            @Override
            public void run() {
                endTurn();
            }
        };

        handleBeforePlaceCardToBuildingPile = new Runnable() {
            @Override
            public void run() {
                handleWhenPlayerDecideToPlaceCardToBuildingPile();
            }
        };

        handleBeforePlaceCardToDiscardPile = new Runnable() {
            @Override
            public void run() {
                handleWhenPlayerDecideToPlaceCardToDiscardPile();
            }
        };
    }

    /**
     * Empty in this class; the Runnables built by init call these instance methods, so a subclass
     * that overrides them changes what happens around each placement.
     */
    public void handleAfterCardPlacedToBuildingPile() {

    }

    public void handleWhenPlayerDecideToPlaceCardToBuildingPile() {

    }

    public void handleWhenPlayerDecideToPlaceCardToDiscardPile() {

    }

    public static void placeCardToBuildingPile(Card card) {
        if (gameType != null && gameType == Config.GAME_TYPE_ONLINE) {
            DataTransfer transfer = new DataTransfer();
            transfer.currentTurn = BaseHandler.currentTurn;
            transfer.valueOfCardJustPlaced = card.value;
            // The index of the active building pile is taken from the manager before the card is
            // moved.
            transfer.buildingPileIndex = buildingPilesManager.activePile;

            // pile types: 3 = card set, 0 = stock pile, otherwise a discard pile
            if (card.getParentType() == Config.PILE_TYPE_CARD_SET) {
                transfer.placingCardFlow = Config.PCL_CARDSET_TO_BUILDING;
            }
            else if (card.getParentType() == Config.PILE_TYPE_STOCK) {
                transfer.placingCardFlow = Config.PCL_STOCK_TO_BUILDING;
            }
            else {
                transfer.placingCardFlow = Config.PCL_DISCARD_TO_BUILDING;
                // Must be computed while card.parent still points at the discard pile, because the
                // local placement on the next step clears the parent.
                transfer.discardPileIndex = players[currentTurn].discardPilesManager.findDiscardPileIndex(card.parent);
            }

            // The move is applied locally first and then sent to the server.
            handlePlaceCardToBuildingPileBySelf(card);
            SocketIOService.placeCardToBuildingPile(transfer);
        }
        else {
            handlePlaceCardToBuildingPile(card, callbackWhenCardPlacedToBuildingPile);
        }
    }

    public static void handlePlaceCardToBuildingPile(Card cardToPlace, Runnable callback) {
        // The snapshot and oldParent are taken before selfRemove, which sets card.parent to null.
        oldStateOfCardJustPlaced = new CardState(cardToPlace);

        CardPile oldParent = cardToPlace.parent;
        cardToPlace.selfRemove();
        cardToPlace.disableDrag();

        cardJustPlaced = cardToPlace;
        buildingPilesManager.addCardToActivePile(cardToPlace);

        // If the old pile matches none of the three types, pileTypeOfCardJustPlaced keeps its
        // previous value and no pile UI is refreshed.
        if (oldParent.pileType == Config.PILE_TYPE_CARD_SET) {
            pileTypeOfCardJustPlaced = Config.PILE_TYPE_CARD_SET;
            players[currentTurn].sortCardSetUI();
        } else if (oldParent.pileType == Config.PILE_TYPE_STOCK) {
            pileTypeOfCardJustPlaced = Config.PILE_TYPE_STOCK;
            players[currentTurn].resetUIAndDraggableOfStockPile();
        } else if (oldParent.pileType == Config.PILE_TYPE_DISCARD) {
            pileTypeOfCardJustPlaced = Config.PILE_TYPE_DISCARD;
            players[currentTurn].resetUIAndDraggableOfDiscardPiles();
        }

        handleBeforePlaceCardToBuildingPile.run();

        // Building piles always use scale 1; discard drops use the player's discardPileScale
        // instead.
        cardToPlace.animationDropCardToBuildingPile(buildingPilesManager.getActivePile().position.x,
                buildingPilesManager.getActivePile().position.y,
                1,
                callback);
    }

    /**
     * Used for online moves: the callback converts a landed Skip-Bo card but never calls
     * handleAfterCardPlacedToBuildingPile. The size check avoids reading an empty pile.
     */
    public static void handlePlaceCardToBuildingPileBySelf(Card cardToPlace) {
        handlePlaceCardToBuildingPile(cardToPlace, new Runnable() {
            @Override
            public void run() {
                if (buildingPilesManager.getActivePile().buildingPile.getSize() > 0 && buildingPilesManager.getActivePile().cardJustPlacedIsSkipBo()) {
                    buildingPilesManager.getActivePile().changeSkipBoCardToNumberCard(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }
        });
    }

    public static void placeCardToDiscardPile(Card card) {
        if (gameType == Config.GAME_TYPE_ONLINE) {
            DataTransfer transfer = new DataTransfer();
            transfer.currentTurn = BaseHandler.currentTurn;
            transfer.valueOfCardJustPlaced = card.value;
            transfer.discardPileIndex = players[currentTurn].discardPilesManager.activePile;
            // Always recorded as a move from the card set, because Card.stopDragCard only allows
            // discard drops from a card set.
            transfer.placingCardFlow = Config.PCL_CARDSET_TO_DISCARD;
            handlePlaceCardToDiscardPileBySelf(card);
            SocketIOService.placeCardToDiscardPile(transfer);
        }
        else {
            handlePlaceCardToDiscardPile(card, callbackWhenCardPlacedToDiscardPile);
        }
    }

    /**
     * Besides moving the card, this locks every card of the current player and re-lays out their
     * hand before the drop animation.
     */
    public static void handlePlaceCardToDiscardPile(Card cardToPlace, Runnable callback) {
        cardToPlace.selfRemove();
        players[currentTurn].discardPilesManager.addCardToActivePile(cardToPlace);

        players[currentTurn].disableDragOfAllCards();
        players[currentTurn].sortCardSetUI();

        handleBeforePlaceCardToDiscardPile.run();

        cardToPlace.animationDropCard(players[currentTurn].discardPilesManager.getActivePile().position.x,
                players[currentTurn].discardPilesManager.getActivePile().position.y,
                players[currentTurn].discardPileScale,
                callback
        );
    }

    /**
     * Offline discard placements end here, through callbackWhenCardPlacedToDiscardPile.
     */
    public void endTurn() {

    }

    public void disableUndo() {

    }

    /**
     * The no-op callback means a discard in an online game does not end the turn locally.
     */
    public static void handlePlaceCardToDiscardPileBySelf(Card card) {
        handlePlaceCardToDiscardPile(card, new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
