/*
 * Runs one online match on the client, replaying what the server reports instead of deciding moves
 * locally. The constructor registers callbacks on SocketIOService's static Runnable fields. It
 * then reads the players, dealt card values and first turn from
 * SocketIOService.socketIOTransferData, builds the table and enters the distribute state.
 * changeState runs each state's entry action, and update polls each frame for the move from
 * dealing to play. Server events store flags and the cards to draw in inherited fields, and
 * delayed actions started later read those fields back. For that reason, each event handler must
 * set them before it schedules anything.
 */
package com.game.classes.playonlinegroups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.BaseHandler;
import com.game.classes.Card;
import com.game.classes.MainPlayer;
import com.game.classes.Player;
import com.game.classes.PlayingData;
import com.game.classes.playinggroups.BuildingPilesManager;
import com.game.classes.playinggroups.GroupEmoji;
import com.game.data.GameData;
import com.game.screens.PlayOnlineScreen;

import core.classes.Util;
import core.sdk.platform.PlatformProxy;
import core.sdk.socketIO.SocketIOService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineHandler extends BaseHandler {
    public PlayOnlineScreen screen;
    GroupEmoji groupEmoji;
    HashMap<String, PlayerDTO> playersDTO;
    public HashMap<String, ArrayList<Integer>> cardsForPlayers;
    public Integer state;
    public Long botThinkingStartAt;
    public Integer mainPlayerPriorityRate;
    public Integer targetNextTurn;
    /**
     * Static, so it is shared by every handler instance; endTurn sets it true, and it is set false
     * in init and when a building placement leaves the turn with a non-main player.
     */
    public static Boolean isWaitingOnTurn;

    public OnlineHandler(PlayOnlineScreen screen) {
        this.screen = screen;
        initSocketIOEvents();
        init();
    }

    public void initSocketIOEvents() {
        // Each callback copies only the fields its event carries into a fresh DataTransfer and
        // hands that object to the matching handler.
        SocketIOService.onUpdateBoardStatusPlayerPlaceCardToBuildingPile = new Runnable() {
            @Override
            public void run() {
                DataTransfer dataTransfer = new DataTransfer();
                dataTransfer.valueOfCardJustPlaced = SocketIOService.socketIOTransferData.valueOfCardJustPlaced;
                dataTransfer.currentTurn = SocketIOService.socketIOTransferData.currentTurn;
                dataTransfer.buildingPileIndex = SocketIOService.socketIOTransferData.buildingPileIndex;
                dataTransfer.discardPileIndex = SocketIOService.socketIOTransferData.discardPileIndex;
                dataTransfer.placingCardFlow = SocketIOService.socketIOTransferData.placingCardFlow;
                dataTransfer.isEmptyCardSet = SocketIOService.socketIOTransferData.isEmptyCardSet;
                dataTransfer.isEmptyStockPile = SocketIOService.socketIOTransferData.isEmptyStockPile;
                dataTransfer.isBuildingPileFullStack = SocketIOService.socketIOTransferData.isBuildingPileFullStack;
                dataTransfer.cardsWillBeDraw = SocketIOService.socketIOTransferData.cardsWillBeDraw;
                playerPlaceCardToBuildingPileEvent(dataTransfer);
            }
        };
        SocketIOService.onUpdateBoardStatusPlayerPlaceCardToDiscardPile = new Runnable() {
            @Override
            public void run() {
                DataTransfer dataTransfer = new DataTransfer();
                dataTransfer.valueOfCardJustPlaced = SocketIOService.socketIOTransferData.valueOfCardJustPlaced;
                dataTransfer.currentTurn = SocketIOService.socketIOTransferData.currentTurn;
                dataTransfer.nextTurn = SocketIOService.socketIOTransferData.nextTurn;
                dataTransfer.placingCardFlow = SocketIOService.socketIOTransferData.placingCardFlow;
                dataTransfer.discardPileIndex = SocketIOService.socketIOTransferData.discardPileIndex;
                dataTransfer.cardsWillBeDraw = SocketIOService.socketIOTransferData.cardsWillBeDraw;
                playerPlaceCardToDiscardPileEvent(dataTransfer);
            }
        };
        SocketIOService.onUpdateBoardStatusPlayerDrawCards = new Runnable() {
            @Override
            public void run() {
                DataTransfer dataTransfer = new DataTransfer();
                dataTransfer.currentTurn = SocketIOService.socketIOTransferData.currentTurn;
                dataTransfer.cardsWillBeDraw = SocketIOService.socketIOTransferData.cardsWillBeDraw;
            }
        };
        // The final results arrive here after completeGame has notified the server.
        SocketIOService.onCompleteGame = new Runnable() {
            @Override
            public void run() {
                DataTransfer dataTransfer = new DataTransfer();
                dataTransfer.playersDTO = SocketIOService.socketIOTransferData.players;
                dataSummaryFromServer(dataTransfer.playersDTO);
            }
        };
    }

    /**
     * Stores the new state and then runs its entry action; a value with no case is stored without
     * any action.
     */
    public void changeState(int newState) {
        state = newState;
        switch (state) {
            case Config.STATE_DISTRIBUTE:
                startDistribute();
                break;
            case Config.STATE_PLAYING:
                startPlaying();
                break;
            case Config.STATE_COMPLETE:
                completeGame();
                break;
            case Config.STATE_SUMMARY:
                summaryGame();
                break;
        }
    }

    @Override
    public void handleWhenPlayerDecideToPlaceCardToBuildingPile() {

    }

    @Override
    public void handleWhenPlayerDecideToPlaceCardToDiscardPile() {

    }

    /**
     * Only the distribute and playing states have per-frame work, but every player is updated each
     * frame whatever the state.
     */
    public void update() {
        switch (state) {
            case Config.STATE_DISTRIBUTE:
                updateDistribute();
                break;
            case Config.STATE_PLAYING:
                updatePlaying();
                break;
        }
        for (Player player : players) {
            player.update();
        }
    }

    /**
     * Order matters here. The server's player map is read and the player count stored before
     * super.init() runs. Players, cards and piles are built before changeState(STATE_DISTRIBUTE),
     * which deals from the draw pile into them.
     */
    @Override
    public void init() {
        playersDTO = SocketIOService.socketIOTransferData.players;
        cardsForPlayers = SocketIOService.socketIOTransferData.cardsForPlayers;
        currentTurn = SocketIOService.socketIOTransferData.currentTurn;
        PlayingData.setNumOfPlayer(playersDTO.size());

        super.init();
        targetNextTurn = -1;
        isWaitingOnTurn = false;
        gameType = Config.GAME_TYPE_ONLINE;

        initPlayers(playersDTO);
        initCards();
        initGroupBuildingPiles();
        initEmoji();

        changeState(Config.STATE_DISTRIBUTE);
    }

    public void initEmoji() {
        groupEmoji = new GroupEmoji(this, screen.frontLayer);
    }

    /**
     * The map is keyed by seat number as a string ("0", "1", ...), so every seat below numOfPlayer
     * must be present. The first loop finds the seat whose socketId matches the local user. The
     * second loop rotates screen positions so that this seat gets playersPosition[0].
     */
    public void initPlayers(HashMap<String, PlayerDTO> playersDetail) {
        for (Integer i = 0; i < PlayingData.numOfPlayer; i++) {
            if (playersDetail.get(String.valueOf(i)).socketId.equals(GameData.getInstance().userData.socketId)) {
                PlayingData.setMainPlayerIndex(i);
            }
        }

        Vector2[] playersPosition = PlayingData.getPlayersPosition();

        for (Integer i = 0; i < PlayingData.numOfPlayer; i++) {
            // The rotation wraps around. With four players and main index 2, seats 0, 1, 2 and 3
            // get positions 2, 3, 0 and 1.
            int index = (i - PlayingData.mainPlayerIndex);
            if (index < 0) index += PlayingData.numOfPlayer;
            PlayerDTO playerDTO = playersDetail.get(String.valueOf(i));

            if (i == PlayingData.mainPlayerIndex) {
                players[i] = new MainPlayer(playerDTO.socketId, playerDTO.name, playerDTO.avatar, playerDTO.frame, playerDTO.wallet, playersPosition[index], i);
            } else {
                players[i] = new Player(playerDTO.socketId, playerDTO.name, playerDTO.avatar, playerDTO.frame, playerDTO.wallet, playersPosition[index], i);
            }
            screen.middleLayer.addActor(players[i]);
        }
    }

    /**
     * The id must be a seat number in decimal text; anything else makes parseInt throw.
     */
    public Player getPlayer(String id) {
        return players[Integer.parseInt(id)];
    }

    public void initCards() {
        // Creates the server's 162 blank cards. Each card gets its value only when dealt, through
        // initFromValue.
        for (int i = 0; i < Config.TOTAL_CARD; i++) {
            Card card = new Card();
            drawPile.addCard(card);
            screen.middleLayer.addActor(card);
        }
    }

    public void initGroupBuildingPiles() {
        buildingPilesManager = new BuildingPilesManager();
        screen.backLayer.addActor(buildingPilesManager);
    }

    /**
     * Each player's server list holds the hand values first and the stock values after them. The
     * key is the current size of the pile being filled, so the index advances as long as addCard
     * grows that pile. For example, if CARD_SET_COUNTER were 5 with a stock size of 10, entries 0
     * to 4 would become the hand and entries 5 to 14 the stock. Cards are taken from the end of
     * the blank draw pile and get their values only here.
     */
    public void startDistribute() {
        for (int i = 0; i < PlayingData.numOfPlayer; i++) {
            Player player = players[i];
            for (int j = 0; j < Config.CARD_SET_COUNTER; j++) {
                int key = player.cardSet.getSize();
                Card card = drawPile.removeLastCard();
                card.initFromValue(cardsForPlayers.get(String.valueOf(player.index)).get(key));
                players[i].addCard(card, false);
                card.distribute(players[i].cardSetPos.x, players[i].cardSetPos.y);
            }
            for (int j = 0; j < PlayingData.stockPileSize; j++) {
                int key = player.stockPile.getSize() + Config.CARD_SET_COUNTER;
                // Stock cards beyond the length of the server list are skipped, so the stock may
                // end up smaller than stockPileSize.
                if (key < cardsForPlayers.get(String.valueOf(player.index)).size()) {
                    Card card = drawPile.removeLastCard();
                    card.initFromValue(cardsForPlayers.get(String.valueOf(player.index)).get(key));
                    players[i].addCard(card, true);
                    card.distribute(players[i].stockPilePos.x, players[i].stockPilePos.y);
                }
            }
        }
        for (Player player : players) {
            player.startDistribute();
        }
    }

    /**
     * Stays in the distribute state until every player reports PLAYER_STATE_PLAYING; a single
     * player still dealing makes the method return early.
     */
    public void updateDistribute() {
        for (Player player : players) {
            if (player.state != Config.PLAYER_STATE_PLAYING) {
                return;
            }
        }
        changeState(Config.STATE_PLAYING);
    }

    /**
     * currentTurn here is the first turn the server sent, read in init.
     */
    public void startPlaying() {
        players[currentTurn].showImgTurnEffect();
        players[currentTurn].resetUIAndDraggableOfCards();
    }

    public void updatePlaying() {

    }

    /**
     * Uses the cardsWillBeDraw list from the latest server event. Only the main player's new cards
     * are turned face up, and the hand is re-sorted once after all of them are added.
     */
    public void distributeMoreCardsToPlayer() {
        for (int i = 0; i < cardsWillBeDraw.size(); i++) {
            Card card = drawPile.removeLastCard();
            card.initFromValue(cardsWillBeDraw.get(i));
            if (currentTurn == PlayingData.mainPlayerIndex) {
                card.show();
            }
            players[currentTurn].addCard(card, false);
        }
        players[currentTurn].sortCardSetUI();
    }

    /**
     * The flags are copied into fields because handleAfterCardPlacedToBuildingPile reads them
     * later, after animations. For an opponent, the card to move is found from the flow: a hand
     * card by its value, the stock's top card, or otherwise the top of the named discard pile. The
     * local player's card is already on the pile, so only a short wait runs before the follow-up.
     */
    public void playerPlaceCardToBuildingPileEvent(DataTransfer dataTransfer) {
        isEmptyCardSet = dataTransfer.isEmptyCardSet;
        isEmptyStockPile = dataTransfer.isEmptyStockPile;
        isBuildingPileFullStack = dataTransfer.isBuildingPileFullStack;
        cardsWillBeDraw = dataTransfer.cardsWillBeDraw;
        if (dataTransfer.currentTurn != PlayingData.mainPlayerIndex) {
            Card autoPlaceCard;
            if (dataTransfer.placingCardFlow.equals(Config.PCL_CARDSET_TO_BUILDING)) {
                autoPlaceCard = players[dataTransfer.currentTurn].cardSet.findCardByValue(dataTransfer.valueOfCardJustPlaced);
            } else if (dataTransfer.placingCardFlow.equals(Config.PCL_STOCK_TO_BUILDING)) {
                autoPlaceCard = players[dataTransfer.currentTurn].stockPile.getLastCard();
            } else {
                autoPlaceCard = players[dataTransfer.currentTurn].discardPilesManager.getGroupDiscardPile(dataTransfer.discardPileIndex).discardPile.getLastCard();
            }
            buildingPilesManager.setActivePile(dataTransfer.buildingPileIndex);
            handlePlaceCardToBuildingPile(autoPlaceCard, callbackWhenCardPlacedToBuildingPile);
        } else {
            // Placing the Skip-Bo value waits an extra ANIMATION_SKIPBO_DURATION on top of the
            // base 0.2 seconds.
            float delay1 = dataTransfer.valueOfCardJustPlaced == Config.SKIPBO_VALUE ? Config.ANIMATION_SKIPBO_DURATION : 0;
            screen.middleLayer.addAction(Actions.sequence(Actions.delay(0.2f + delay1), Actions.run(new Runnable() {
                @Override
                public void run() {
                    handleAfterCardPlacedToBuildingPile();
                }
            })));
        }
    }

    /**
     * The next turn is saved for endTurn, which moves currentTurn to targetNextTurn. An opponent's
     * discard is animated; for the local player, the discard has already happened, so endTurn runs
     * after 0.2 seconds.
     */
    public void playerPlaceCardToDiscardPileEvent(DataTransfer dataTransfer) {
        targetNextTurn = dataTransfer.nextTurn;
        cardsWillBeDraw = dataTransfer.cardsWillBeDraw;

        if (dataTransfer.currentTurn != PlayingData.mainPlayerIndex) {
            Card autoPlaceCard = players[dataTransfer.currentTurn].cardSet.findCardByValue(dataTransfer.valueOfCardJustPlaced);

            players[dataTransfer.currentTurn].discardPilesManager.setActivePile(dataTransfer.discardPileIndex);

            handlePlaceCardToDiscardPile(autoPlaceCard, callbackWhenCardPlacedToDiscardPile);
        } else {
            screen.middleLayer.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    endTurn();
                }
            })));
        }
    }

    /**
     * Re-enables touch on the front layer and sends the final turn to the server; the results come
     * back through the onCompleteGame callback.
     */
    public void completeGame() {
        screen.frontLayer.setTouchable(Touchable.enabled);

        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.currentTurn = currentTurn;
        SocketIOService.completeGame(dataTransfer);
    }

    /**
     * Each PlayerDTO's index must be a valid seat in players. If no player is flagged as the
     * winner, indexWinner stays 0, so seat 0 counts as the winner when the sound is chosen; if
     * several are flagged, the last one in map order counts. The summary state starts 2.5 seconds
     * after the result labels are shown.
     */
    public void dataSummaryFromServer(HashMap<String, PlayerDTO> playersDetail) {
        Integer indexWinner = 0;
        for (PlayerDTO playerDTO : playersDetail.values()) {
            Integer index = playerDTO.index;
            if (playerDTO.isWin) {
                indexWinner = playerDTO.index;
            }
            players[index].isWin = playerDTO.isWin;
            players[index].walletChange = playerDTO.walletChange;
        }
        if (indexWinner == PlayingData.mainPlayerIndex) {
            Events.playSound(Assets.winSound);
        } else {
            Events.playSound(Assets.loseSound);
        }
        showLabelsResult();
        savePlayersInformation();
        screen.frontLayer.addAction(Actions.sequence(Actions.delay(2.5f),
                new RunnableAction() {
                    @Override
                    public void run() {
                        changeState(Config.STATE_SUMMARY);
                    }
                }
        ));
        groupEmoji.showPlayersEmojiOnFinish();
    }

    public void showLabelsResult() {
        for (Player player : players) {
            player.showLabelResult(true);
        }
    }

    /**
     * Applies only the main player's result to the saved user data: wallet change, win or loss
     * counters, a session statistic, and an analytics event named with the games-played count.
     */
    public void savePlayersInformation() {
        Player mainPlayer = players[PlayingData.mainPlayerIndex];
        GameData.getInstance().userData.changeWallet(mainPlayer.walletChange);
        if (mainPlayer.isWin) {
            GameData.getInstance().userData.winTheGame();
            PlayingData.saveGameStatisticInSession(true);
            PlatformProxy.getInstance().analyticsController.trackCustomEvent("game_win_at_" + GameData.getInstance().userData.gamePlayed);
        } else {
            GameData.getInstance().userData.loseTheGame();
            PlayingData.saveGameStatisticInSession(false);
            PlatformProxy.getInstance().analyticsController.trackCustomEvent("game_lose_at_" + GameData.getInstance().userData.gamePlayed);
        }
        GameData.getInstance().arrBotData.saveToFile();
    }

    public void summaryGame() {
        screen.fireShowGroupSummaryEvent();
    }

    /**
     * Marks as the winner the player whose index equals a random number drawn for the seat range,
     * then runs the complete state.
     */
    public void fakeComplete() {
        int indexWinner = Util.getRandomNumberInRange(0, PlayingData.numOfPlayer - 1);
        for (Player player : players) {
            if (player.index == indexWinner) {
                player.isWin = true;
            }
        }
        changeState(Config.STATE_COMPLETE);
    }

    /**
     * Passes when the random draw is at or below the rate; for example, a rate of 30 passes on any
     * draw from 0 to 30.
     */
    public boolean isMainPlayerPriority() {
        return Util.getRandomNumberInRange(0, 100) <= mainPlayerPriorityRate;
    }

    /**
     * The outgoing player's emoji, turn end and highlight are handled before currentTurn moves, so
     * they act on the right seat. The refill and re-enabling of drag then run 0.3 seconds later.
     */
    @Override
    public void endTurn() {
        groupEmoji.showPlayerEmojiOnEndTurn(currentTurn);
        players[currentTurn].endTurn();
        players[currentTurn].hideImgTurnEffect();
        currentTurn = targetNextTurn;
        players[currentTurn].showImgTurnEffect();
        isWaitingOnTurn = true;
        screen.frontLayer.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                checkCardSetCounterOfPlayer();
            }
        })));
    }

    /**
     * Waits 0.25 seconds per drawn card, so three cards give 0.75 seconds, before allowing the
     * local player to drag hand, stock and discard tops. On an opponent's turn, nothing is
     * enabled.
     */
    public void checkCardSetCounterOfPlayer() {
        float delay1 = 0;
        if (cardsWillBeDraw.size() > 0) {
            delay1 = cardsWillBeDraw.size() * 0.25f;
            distributeMoreCardsToPlayer();
        }
        screen.frontLayer.addAction(Actions.sequence(
                Actions.delay(delay1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (currentTurn == PlayingData.mainPlayerIndex) {
                            players[currentTurn].cardSet.enableDragOfAllCard();
                            players[currentTurn].stockPile.enableDragOfTopCard();
                            players[currentTurn].discardPilesManager.enableDragOfTopCard();
                        }
                    }
                })
        ));
    }

    /**
     * An empty stock pile ends the game at once. Otherwise, a full building pile is cleared and
     * its cards are returned to the draw pile, which takes a 1.5 second wait. An empty hand is
     * then refilled after a further 1.25 seconds. Finally, the turn is handed either to bot timing
     * for an opponent or to drag input for the local player.
     */
    @Override
    public void handleAfterCardPlacedToBuildingPile() {
        groupEmoji.showPlayerEmojiOnBuildingPile(currentTurn);
        if (isEmptyStockPile) {
            changeState(Config.STATE_COMPLETE);
        } else {
            float delay1 = 0;
            if (isBuildingPileFullStack) {
                screen.frontLayer.setTouchable(Touchable.enabled);
                delay1 = 1.5f;
                List<Card> returnCards = buildingPilesManager.freeingActivePile();
                for (Card card : returnCards) {
                    card.toFront();
                }
                // Cards go back in reverse order with a 0.1 second stagger. With 12 cards, the
                // last card starts at once and the first card starts 1.1 seconds later; the draw
                // pile is then shuffled.
                for (int i = returnCards.size() - 1; i >= 0; i--) {
                    drawPile.addCard(returnCards.get(i));
                    float delay = (returnCards.size() - 1 - i) * 0.1f;
                    returnCards.get(i).animationToDrawPile(delay);
                }
                drawPile.shuffle();
            }
            screen.frontLayer.addAction(Actions.sequence(
                    Actions.delay(delay1),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            float delay = 0;
                            if (isEmptyCardSet) {
                                delay += 1.25f;
                                distributeMoreCardsToPlayer();
                            }
                            screen.middleLayer.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentTurn != PlayingData.mainPlayerIndex) {
                                        botThinkingStartAt = System.currentTimeMillis();
                                        isWaitingOnTurn = false;
                                    } else {
                                        players[currentTurn].cardSet.enableDragOfAllCard();
                                    }
                                    // Restores childrenOnly on the front layer after it was set to
                                    // Touchable.enabled for the full-pile return.
                                    screen.frontLayer.setTouchable(Touchable.childrenOnly);
                                }
                            })));
                        }
                    })
            ));
        }
    }
}
