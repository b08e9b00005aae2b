/*
 * Runs one offline card match against bots as a state machine: the constructor enters the init
 * state, init deals with the distribute state, and the frame loop moves to playing once every
 * player has finished drawing. During play, bots act from update() after a thinking delay, while
 * the main player acts by dragging cards. Placement callbacks from the base handler refill hands,
 * clear full building piles and manage undo. Emptying a stock pile moves to the complete state,
 * which settles wallets, saves results and then shows the summary. Timed steps are chained with
 * scene2d delay actions on the screen layers, and input is blocked by making the front layer
 * touchable while those actions run.
 */
package com.game.classes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.playinggroups.BuildingPilesManager;
import com.game.classes.playinggroups.GroupEmoji;
import com.game.data.BotData;
import com.game.data.GameData;
import com.game.data.UserData;
import com.game.screens.PlayingScreen;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

import java.util.Collections;
import java.util.List;

public class Handler extends BaseHandler {
    /**
     * Gates bot moves: while true, updateBotsPlaying does nothing. It is set when a bot starts a
     * move or a turn ends, and cleared by the delayed step in endTurn or after a bot's
     * building-pile placement.
     */
    public static Boolean isWaitingOnTurn;

    public PlayingScreen screen;
    GroupEmoji groupEmoji;

    public Group groupBtnRedistribute;
    public Group groupBtnUndo;
    public Image btnRedistribute;
    public Image btnUndo;

    /**
     * targetNextTurn holds the last result of findNextTurn, and state holds the current
     * Config.STATE_* value dispatched by changeState and update.
     */
    public Integer targetNextTurn, state;
    public Integer currentPlayerToDistribute;

    /**
     * Time in milliseconds when the current bot began "thinking"; reset at the start of play,
     * after each turn change and after each bot placement.
     */
    public Long botThinkingStartAt;

    /**
     * Both flags are computed before a delayed action and read inside it to decide whether undo
     * may be offered to the main player.
     */
    public boolean playerPlacedAllCardsFromCardSet;
    public boolean buildingPileIsFullStack;
    /**
     * Only the undo button's tap handler reads this, so it alone decides whether a tap opens the
     * undo confirmation.
     */
    public boolean canUndo;
    //game variable
    public Integer mainPlayerPriorityRate;


    public Handler(PlayingScreen screen) {
        this.screen = screen;
        // The player count grows with experience: the first game (gamePlayed 0) has 2 players, the
        // second has 3, and every later game has 4. It must be set before init, because
        // initPlayers and the dealing loops read numOfPlayer.
        PlayingData.setNumOfPlayer(GameData.getInstance().userData.gamePlayed == 0 ? 2 : GameData.getInstance().userData.gamePlayed == 1 ? 3 : 4);
        this.changeState(Config.STATE_INIT);
    }

    /**
     * state is assigned before dispatch, so a handler that calls changeState again (as init does)
     * leaves the newer state in place once the call chain returns.
     */
    public void changeState(int newState) {
        state = newState;

        switch (state) {
            case Config.STATE_INIT:
                this.init();
                break;
            case Config.STATE_DISTRIBUTE:
                this.startDistribute();
                break;
            case Config.STATE_PLAYING:
                this.startPlaying();
                break;
            case Config.STATE_COMPLETE:
                this.completeGame();
                break;
            case Config.STATE_SUMMARY:
                this.summaryGame();
                break;
        }
    }

    /**
     * Only the distribute and playing states need per-frame polling; the other states advance
     * through callbacks and delayed actions. Every player is still updated each frame.
     */
    public void update() {
        switch (state) {
            case Config.STATE_DISTRIBUTE:
                this.updateDistribute();
                break;
            case Config.STATE_PLAYING:
                this.updatePlaying();
                break;
        }

        for (Player player : players) {
            player.update();
        }
    }

    /*-----------------------------------------PRE_PLAY---------------------------------------------------*/
    @Override
    public void init() {
        // The order below matters: players must exist before the button groups, which are
        // positioned from the main player's card set, and the draw pile must be filled before the
        // distribute state deals from it.
        super.init();
        gameType = Config.GAME_TYPE_OFFLINE;

        targetNextTurn = -1;
        currentPlayerToDistribute = 0;
        mainPlayerPriorityRate = GameData.getInstance().userData.priorityRate;

        isWaitingOnTurn = false;
        isMainPlayerDiscardCard = false;
        playerPlacedAllCardsFromCardSet = false;
        canUndo = false;

        this.initPlayers();
        this.initCards();

        this.initGroupBuildingPiles();

        this.initGroupBtnRedistribute();
        this.initGroupBtnUndo();

        this.initEmoji();

        this.changeState(Config.STATE_DISTRIBUTE);
    }

    public void initEmoji() {
        groupEmoji = new GroupEmoji(this, screen.frontLayer);
    }

    public void initPlayers() {
        // The main player is always slot 0, so the turn order starts with the user at
        // startPlaying.
        PlayingData.setMainPlayerIndex(0);

        Vector2[] playersPosition = PlayingData.getPlayersPosition();

        List<BotData> botsToPlay = PlayingData.getBotsToPlay();
        //init user
        UserData userData = GameData.getInstance().userData;

        // Requires getPlayersPosition to return at least numOfPlayer positions and getBotsToPlay
        // at least numOfPlayer - 1 bots. The user's name is shortened with getShortStringByLength
        // to a length of 6.
        players[0] = new MainPlayer(
                userData.ID,
                Util.getShortStringByLength(userData.name, 6),
                GameData.getInstance().userItemsData.avatarEquipped,
                GameData.getInstance().userItemsData.frameEquipped,
                userData.wallet,
                playersPosition[0], 0
        );
        screen.middleLayer.addActor(players[0]);

        //init bots
        for (int i = 0; i < PlayingData.numOfPlayer - 1; i++) {
            players[i + 1] = new Player(
                    botsToPlay.get(i).ID,
                    botsToPlay.get(i).name,
                    botsToPlay.get(i).avatar,
                    botsToPlay.get(i).frame,
                    botsToPlay.get(i).wallet,
                    playersPosition[i + 1], i + 1
            );
            screen.middleLayer.addActor(players[i + 1]);
        }
    }

    public void initCards() {
        //12 sets of the values 1 to 12
        for (int i = 0; i < 12; i++) {
            // With the 12 repeats, this adds every value from CARD_MIN_VALUE to CARD_MAX_VALUE
            // twelve times.
            for (int j = Config.CARD_MIN_VALUE; j <= Config.CARD_MAX_VALUE; j++) {
                drawPile.addCard(new Card(j));
            }
        }

        //18 cards of value 13
        for (int i = 0; i < Config.TOTAL_CARD_SKIPBO; i++) {
            drawPile.addCard(new Card(Config.SKIPBO_VALUE));
        }

        // Cards are added to the layer after shuffling, so the actors' drawing order follows the
        // shuffled pile order.
        drawPile.shuffle();

        for (Card drawCard : drawPile.getCards()) {
            screen.middleLayer.addActor(drawCard);
        }
    }

    public void initGroupBuildingPiles() {
        buildingPilesManager = new BuildingPilesManager();
        screen.backLayer.addActor(buildingPilesManager);
    }

    public void initGroupBtnRedistribute() {
        groupBtnRedistribute = new Group();
        // The redistribute and undo groups share one spot, at x 75 and 140 units above the main
        // player's card set. Both start hidden.
        groupBtnRedistribute.setPosition(75, players[PlayingData.mainPlayerIndex].cardSetPos.y + 140, Align.center);
        groupBtnRedistribute.setVisible(false);
        screen.middleLayer.addActor(groupBtnRedistribute);

        btnRedistribute = GUI.createImage(Assets.common.findRegion("btnShuffle"));
        groupBtnRedistribute.addActor(btnRedistribute);

        // Tapping only records an analytics event and asks the screen to confirm; the actual
        // redistribution runs later, from the rewarded-ad success callback.
        Events.touch(groupBtnRedistribute, new RunnableAction() {
            @Override
            public void run() {
                PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_shuffle");
                screen.fireShowGroupConfirmRedistributeEvent();
            }
        });
    }

    /**
     * The first runnable runs when the rewarded ad succeeds and the second when it fails. An
     * exception thrown while starting the ad gets a different alert message.
     */
    public void acceptViewVideoToRedistribute() {
        try {
            PlatformProxy.getInstance().adsController.showRewardedAds(
                    new Runnable() {
                        @Override
                        public void run() {
                            redistributeCardsForMainPlayer();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            screen.alert(Util.locale.get("adFailMessage"));
                        }
                    }
            );
        } catch (Exception e) {
            screen.alert(Util.locale.get("adCanNotLoadMessage"));
        }
    }

    public void initGroupBtnUndo() {
        groupBtnUndo = new Group();
        groupBtnUndo.setPosition(75, players[PlayingData.mainPlayerIndex].cardSetPos.y + 140, Align.center);
        groupBtnUndo.setVisible(false);
        screen.middleLayer.addActor(groupBtnUndo);

        btnUndo = GUI.createImage(Assets.common.findRegion("btnUndo"));

        groupBtnUndo.addActor(btnUndo);

        // Starts greyed out with canUndo false, so early taps are ignored until enableUndo runs.
        disableUndo();

        Events.touch(groupBtnUndo, new RunnableAction() {
            @Override
            public void run() {
                if (canUndo) {
                    PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_undo");
                    screen.fireShowGroupConfirmUndoEvent();
                }
            }
        });
    }

    /**
     * Follows the same rewarded-ad pattern as redistribution, but a successful view reverses the
     * last placement.
     */
    public void acceptViewVideoToUndo() {
        try {
            PlatformProxy.getInstance().adsController.showRewardedAds(
                    new Runnable() {
                        @Override
                        public void run() {
                            undoCardPlaced();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            screen.alert(Util.locale.get("adFailMessage"));
                        }
                    }
            );
        } catch (Exception e) {
            screen.alert(Util.locale.get("adCanNotLoadMessage"));
        }
    }
    /*------------------------------------------------------------------------------------------------------*/

    /*-----------------------------------------DISTRIBUTE---------------------------------------------------*/

    //deal the stock piles and card sets to all players
    public void startDistribute() {
        // Cards are appended in dealing order, so the last two cards of the main player's stock
        // are chosen rather than random. The second to last gets a value from 5 to 8 and the last
        // gets a value from 1 to 4. getCardFromDrawPile falls back to the top draw card if no card
        // matches.
        for (int i = 0; i < PlayingData.stockPileSize; i++) {

            Card bonusCard;
            if (i == PlayingData.stockPileSize - 2) {
                bonusCard = getCardFromDrawPile(Integer.valueOf(Util.getRandomNumberInRange(5, 8)));
            } else if (i == PlayingData.stockPileSize - 1) {
                bonusCard = getCardFromDrawPile(Integer.valueOf(Util.getRandomNumberInRange(1, 4)));
            } else {
                bonusCard = drawPile.removeLastCard();
            }

            players[PlayingData.mainPlayerIndex].addCard(bonusCard, true);
            bonusCard.distribute(players[PlayingData.mainPlayerIndex].stockPilePos.x, players[PlayingData.mainPlayerIndex].stockPilePos.y);
        }

        // Bots take plain top cards from the shuffled draw pile for their stock piles.
        for (int i = 1; i < PlayingData.numOfPlayer; i++) {
            for (int j = 0; j < PlayingData.stockPileSize; j++) {
                Card bonusCard = drawPile.removeLastCard();
                players[i].addCard(bonusCard, true);
                bonusCard.distribute(players[i].stockPilePos.x, players[i].stockPilePos.y);
            }
        }

        // Stays -1 from the fourth game on, which turns off the helping swap below.
        int mainPlayerGetHardCards = -1;

        if (GameData.getInstance().userData.gamePlayed < 3) {
            mainPlayerGetHardCards = Util.getRandomNumberInRange(0, 4);
        }

        for (int j = 0; j < Config.CARD_SET_COUNTER; j++) {
            // In the user's first three games, one random deal slot from 0 to 4 is prepared by
            // swapping the first Skip-Bo or 1 found in the draw pile to its end. That way the
            // removeLastCard below hands it to the main player.
            if (mainPlayerGetHardCards > -1 && mainPlayerGetHardCards == j) {
                for (int i = 0; i < drawPile.getSize(); i++) {
                    if (drawPile.getCardValue(i) == Config.SKIPBO_VALUE || drawPile.getCardValue(i) == 1) {
                        Collections.swap(drawPile.getCards(), drawPile.getSize() - 1, i);
                        break;
                    }
                }
            }

            Card card = drawPile.removeLastCard();
            players[PlayingData.mainPlayerIndex].addCard(card, false);
            card.distribute(players[PlayingData.mainPlayerIndex].cardSetPos.x, players[PlayingData.mainPlayerIndex].cardSetPos.y, true);
        }

        for (int i = 1; i < PlayingData.numOfPlayer; i++) {
            for (int j = 0; j < Config.CARD_SET_COUNTER; j++) {
                Card card = drawPile.removeLastCard();
                players[i].addCard(card, false);
                card.distribute(players[i].cardSetPos.x, players[i].cardSetPos.y);
            }
        }

        //draw stock pile and cardset
        for (Player player : players) {
            player.startDistribute();
        }
    }

    /**
     * Polled every frame; it switches to playing only when each player reports
     * PLAYER_STATE_PLAYING, which ends this polling.
     */
    public void updateDistribute() {
        boolean isAllPlayedDraw = true;

        for (Player player : players) {
            if (player.state != Config.PLAYER_STATE_PLAYING) {
                isAllPlayedDraw = false;
                break;
            }
        }

        if (isAllPlayedDraw) {
            this.changeState(Config.STATE_PLAYING);
        }
    }

    public void redistributeCardsForMainPlayer() {
        // Removing the group from the stage, instead of hiding it, makes redistribution a one-time
        // offer per game. The front layer is set to enabled so it blocks touches while cards fly.
        groupBtnRedistribute.remove();
        screen.frontLayer.setTouchable(Touchable.enabled);

        List<Card> oldCards = players[PlayingData.mainPlayerIndex].cardSet.freeing();

        // Cards are returned last to first with a 0.1 second stagger. With 5 cards, the last
        // leaves at 0 seconds and the first at 0.4 seconds.
        for (int i = oldCards.size() - 1; i >= 0; i--) {
            Card card = oldCards.get(i);
            card.disableDrag();
            drawPile.addCard(card);

            float delay = (oldCards.size() - 1 - i) * .1f;
            card.animationToDrawPile(delay);
        }

        drawPile.shuffle();

        screen.frontLayer.addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the initial deal, this always helps and accepts any value up to 3
                        // or a Skip-Bo, swapping one such card to the top of the pile for a random
                        // slot from 0 to 4.
                        int mainPlayerGetHardCards = Util.getRandomNumberInRange(0, 4);

                        for (int j = 0; j < Config.CARD_SET_COUNTER; j++) {
                            if (mainPlayerGetHardCards > -1 && mainPlayerGetHardCards == j) {
                                for (int i = 0; i < drawPile.getSize(); i++) {
                                    if (drawPile.getCardValue(i) == Config.SKIPBO_VALUE || drawPile.getCardValue(i) <= 3) {
                                        Collections.swap(drawPile.getCards(), drawPile.getSize() - 1, i);
                                        break;
                                    }
                                }
                            }

                            players[PlayingData.mainPlayerIndex].addCard(drawPile.removeLastCard(), false);
                        }
                        players[PlayingData.mainPlayerIndex].sortCardSetUI();

                        // Input stays blocked for another 1.25 seconds while the new hand
                        // animates, and is then restored to childrenOnly with dragging re-enabled.
                        screen.frontLayer.addAction(Actions.sequence(
                                Actions.delay(1.25f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        screen.frontLayer.setTouchable(Touchable.childrenOnly);
                                        players[currentTurn].resetUIAndDraggableOfCards(); //enable drag after the cards are dealt
                                    }
                                })
                        ));
                    }
                })
        ));
    }
    /*------------------------------------------------------------------------------------------------------*/

    /*-----------------------------------------PLAYING---------------------------------------------------*/
    public void startPlaying() {
        // Play always starts with slot 0, the main player. The bot timer is still seeded so the
        // first bot turn has a valid start time.
        currentTurn = 0;
        botThinkingStartAt = System.currentTimeMillis();
        players[currentTurn].showImgTurnEffect();

        players[currentTurn].resetUIAndDraggableOfCards(); //first turn
        GUI.updateGroupAdsRewardStatus(groupBtnRedistribute);
    }

    public void updatePlaying() {
        if (currentTurn == PlayingData.mainPlayerIndex) {
            this.updateMainPlayerPlaying();
        } else {
            this.updateBotsPlaying();
        }
    }

    /**
     * Left empty because the main player's moves come from drag input and the placement callbacks,
     * not from polling.
     */
    public void updateMainPlayerPlaying() {}

    public void updateBotsPlaying() {
        //delay for simulate player is thinking
        long delayTime;
        // The delay is recomputed every frame, so in slow mode the random 0 to 500 ms extra is
        // drawn again on each check.
        if (GameData.getInstance().settingsData.isFastMode) {
            delayTime = GameData.getInstance().remoteConfigData.BOT_THINKING_MODE_FAST;
        } else {
            delayTime = GameData.getInstance().remoteConfigData.BOT_THINKING_MODE_SLOW + (long) (Math.random() * 500);
        }

        // Setting isWaitingOnTurn first makes the bot act only once per wait. A placement leads to
        // handleAfterCardPlacedToBuildingPile, which clears the flag for the bot's next move.
        if (System.currentTimeMillis() >= botThinkingStartAt + delayTime && !isWaitingOnTurn) {
            isWaitingOnTurn = true;
            Card placedCard = players[currentTurn].findCardToPlaceInTheBuildingPiles();
            if (placedCard != null) {
                placeCardToBuildingPile(placedCard);
            } else {
                players[currentTurn].handleDiscardCard();
            }
        }
    }

    public boolean isCardSetOfPlayerEmpty() {
        return players[currentTurn].cardSet.getSize() == 0;
    }

    public void distributeMoreCardsToPlayer() {
        // Fills the hand back up to CARD_SET_COUNTER. At most ceil(n/3) helped Skip-Bo cards are
        // given: with 5 missing cards that is 2, and with 1 missing card it is 1.
        int numOfCardsSupplement = Config.CARD_SET_COUNTER - players[currentTurn].cardSet.getSize();

        int maxKingsPerRound = (int) Math.ceil(numOfCardsSupplement / 3.0);
        int kingsGiven = 0;
        boolean allowKing = true;

        for (int i = 0; i < numOfCardsSupplement; i++) {
            Card drawCard;

            // The priority roll is made again for every card. A card from the fallback
            // removeLastCard can still be a Skip-Bo and is counted toward the limit.
            if (currentTurn == PlayingData.mainPlayerIndex && this.isMainPlayerPriority()) {
                drawCard = this.getCardForMainPlayerFromDrawPile(allowKing);
                if (drawCard.value == Config.SKIPBO_VALUE) {
                    kingsGiven++;
                    if (kingsGiven == maxKingsPerRound) {
                        allowKing = false;
                    }
                }
            } else {
                // Passing the loop index means only the first card of a refill (index 0) can
                // trigger the skip-based help.
                drawCard = getCardFromDrawPile(i);
            }

            if (currentTurn == PlayingData.mainPlayerIndex) {
                drawCard.show();
            }
            players[currentTurn].addCard(drawCard, false);
        }

        players[currentTurn].sortCardSetUI();
    }

    //get card from draw pile to give to player
    public Card getCardFromDrawPile(int index) {
        //find the card that suit the building piles value
        if (players[currentTurn].numOfTurnSkipped >= 2 && index == 0) {
            List<Integer> peerValuesOfBuildingPiles = buildingPilesManager.getCurrentValueOfBuildingPiles();

            // Piles are checked right to left, and the first draw card that fits any pile is
            // taken. With pile values [3, 7], the first 8 or Skip-Bo found is chosen before any 4.
            for (int k = peerValuesOfBuildingPiles.size() - 1; k >= 0; k--) {
                Integer peerValue = peerValuesOfBuildingPiles.get(k);

                for (Card card : drawPile.getCards()) {
                    if (card.value == peerValue + 1 || card.value == Config.SKIPBO_VALUE) {
                        drawPile.removeCard(card);
                        return card;
                    }
                }
            }

            //find the card that suit the stock pile value and switch
            if (players[currentTurn].stockPile.getSize() >= 2) {
                // Reached only when no draw card fits a pile. Instead of moving cards, it rewrites
                // values: a fitting card lower in the stock swaps its value with the top card, so
                // the top becomes playable and the player still gets the plain top draw card.
                for (int i = peerValuesOfBuildingPiles.size() - 1; i >= 0; i--) { //loop from right to left
                    Integer pilePeerValue = peerValuesOfBuildingPiles.get(i);

                    for (int j = 0; j < players[currentTurn].stockPile.getSize() - 2; j++) {
                        Card card = players[currentTurn].stockPile.getCard(j);

                        if (card.value == pilePeerValue + 1 || card.value == Config.SKIPBO_VALUE) {
                            Integer oldCardStockValue = card.value;
                            //swap the values of this card and the stock pile's top card
                            card.updateValue(players[currentTurn].stockPile.getLastCardValue());
                            players[currentTurn].stockPile.getLastCard().updateValue(oldCardStockValue);
                            return drawPile.removeLastCard();
                        }
                    }
                }
            }
        }

        return drawPile.removeLastCard();
    }

    /**
     * Used only for the main player after a successful priority roll, and looks for a draw card
     * that helps bridge a building pile to the stock pile's top value.
     */
    public Card getCardForMainPlayerFromDrawPile(boolean allowKing) {
        Integer originStockValue = players[currentTurn].stockPile.getLastCardValue();

        List<Integer> buildingPileValues = buildingPilesManager.getCurrentValueOfBuildingPileLessThanStockPile(originStockValue);

        if (buildingPileValues.size() != 0) {
            for (Integer buildingPileValue : buildingPileValues) {
                // A pile that is exactly one below the stock top needs no help, since the stock
                // card already fits it.
                if (buildingPileValue + 1 == originStockValue) {
                    continue;
                } else {
                    List<Integer> restCardsOfStock = players[currentTurn].findCardValuesBetweenTwoPoints(buildingPileValue, originStockValue);
                    // Helps only when the player lacks part of the gap. With stock top 7 and pile
                    // 3, the gap needs 4, 5 and 6. If the lookup returns only 4 and 6, the size is
                    // 2, which is less than 3, so a 5, or a Skip-Bo if allowed, is taken from the
                    // draw pile.
                    if (restCardsOfStock.size() < originStockValue - buildingPileValue - 1) {
                        for (Card card : drawPile.getCards()) {
                            if ((card.value > buildingPileValue && card.value < originStockValue) && !restCardsOfStock.contains(card.value) || (card.value == Config.SKIPBO_VALUE && allowKing)) { //this draw card can finish the rest of the stock pile
                                drawPile.removeCard(card);
                                return card;
                            }
                        }
                    }
                }
            }
        }

        return drawPile.removeLastCard();
    }

    //get card from draw pile to give to player
    public Card getCardFromDrawPile(Integer value) {
        for (Card card : drawPile.getCards()) {
            if (card.value == value) {
                drawPile.removeCard(card);
                return card;
            }
        }
        return drawPile.removeLastCard();
    }

    @Override
    public void endTurn() {
        // The bot gate is closed for 0.3 seconds after the turn passes, so the next bot cannot act
        // before its refill and timer reset.
        groupEmoji.showPlayerEmojiOnEndTurn(currentTurn);
        players[currentTurn].endTurn();
        players[currentTurn].hideImgTurnEffect();
        currentTurn = findNextTurn();
        players[currentTurn].showImgTurnEffect();
        isWaitingOnTurn = true;

        screen.frontLayer.addAction(Actions.sequence(
                Actions.delay(.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        isWaitingOnTurn = false;
                        botThinkingStartAt = System.currentTimeMillis();

                        //DRAW MORE CARD TO THIS PLAYER
                        checkCardSetCounterOfPlayer();

                        // A new main-player turn starts with undo disabled and the button's ad
                        // status refreshed.
                        if (currentTurn == PlayingData.mainPlayerIndex) {
                            GUI.updateGroupAdsRewardStatus(groupBtnUndo);
                            disableUndo();
                        }
                    }
                })
        ));
    }

    /**
     * Wraps around after the last slot: with 3 players, slot 2 is followed by slot 0.
     */
    public int findNextTurn() {
        targetNextTurn = currentTurn + 1;
        if (targetNextTurn > PlayingData.numOfPlayer - 1) {
            targetNextTurn = 0;
        }

        return targetNextTurn;
    }

    public void checkCardSetCounterOfPlayer() {
        float delay = 0;

        if (players[currentTurn].cardSet.getSize() < Config.CARD_SET_COUNTER) {
            // Waits 0.25 seconds for each missing card so the refill animation can finish first.
            // With 3 missing cards, dragging is enabled after 0.75 seconds.
            delay = (Config.CARD_SET_COUNTER - players[currentTurn].cardSet.getSize()) * .25f;
            distributeMoreCardsToPlayer();
        }

        screen.frontLayer.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Only the main player gets drag enabled on the hand, stock top and
                        // discard tops; bots act through updateBotsPlaying.
                        if (currentTurn == PlayingData.mainPlayerIndex) {
                            players[currentTurn].cardSet.enableDragOfAllCard();
                            players[currentTurn].stockPile.enableDragOfTopCard();
                            players[currentTurn].discardPilesManager.enableDragOfTopCard();
                        }
                    }
                })
        ));
    }

    /*................................CALL BACK..........................................*/

    @Override
    public void handleWhenPlayerDecideToPlaceCardToDiscardPile() {
        // The first discard ends the redistribution offer for the rest of the game.
        if (groupBtnRedistribute.hasParent()) {
            groupBtnRedistribute.remove();
        }

        if (currentTurn == PlayingData.mainPlayerIndex) {
            groupBtnUndo.setVisible(false);
        }
    }

    @Override
    public void handleWhenPlayerDecideToPlaceCardToBuildingPile() {
        // Blocks touches while the card moves to the building pile. The matching restore to
        // childrenOnly comes at the end of handleAfterCardPlacedToBuildingPile.
        screen.frontLayer.setTouchable(Touchable.enabled);

        if (groupBtnRedistribute.hasParent()) {
            groupBtnRedistribute.remove();
        }

        disableUndo();
    }

    @Override
    public void handleAfterCardPlacedToBuildingPile() {
        groupEmoji.showPlayerEmojiOnBuildingPile(currentTurn);

        // Emptying the stock pile ends the game at once, and none of the refill or undo steps
        // below run.
        if (players[currentTurn].stockPile.getSize() == 0) {
            this.handleWhenPlayerPlaceAllCardOnStockPile();
        } else {
            players[currentTurn].resetNumOfTurnSkipped();

            float delay = 0;

            if (buildingPilesManager.isFullStack()) {
                buildingPileIsFullStack = true;
                //this touchpad use to prevent user press undo when card is free
                screen.frontLayer.setTouchable(Touchable.enabled);

                // A completed pile is returned to the draw pile. Cards are raised to the front so
                // they draw above other actors, and they fly back with the same reversed 0.1
                // second stagger as a redistribution. The next step waits 1.5 seconds.
                List<Card> cards = buildingPilesManager.freeingActivePile();

                for (Card card : cards) {
                    card.toFront();
                }

                for (int i = cards.size() - 1; i >= 0; i--) {
                    drawPile.addCard(cards.get(i));
                    cards.get(i).animationToDrawPile((cards.size() - 1 - i) * .1f);
                }

                drawPile.shuffle();

                delay = 1.5f;

            } else {
                buildingPileIsFullStack = false;
            }

            screen.frontLayer.addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            float delay = 0;
                            if (isCardSetOfPlayerEmpty()) {
                                playerPlacedAllCardsFromCardSet = true;
                                delay = 1.25f;
                                // An emptied hand is refilled straight away, and the undo decision
                                // waits 1.25 seconds for the new cards.
                                distributeMoreCardsToPlayer();
                            } else {
                                playerPlacedAllCardsFromCardSet = false;
                            }

                            screen.middleLayer.addAction(Actions.sequence(
                                    Actions.delay(delay),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (currentTurn == PlayingData.mainPlayerIndex) {
                                                // Undo is offered only if no pile was cleared and
                                                // the card came from the discard piles, or from the
                                                // hand without emptying it. Stock-pile plays, pile
                                                // clears and refills all change state that a single
                                                // card move cannot reverse.
                                                if (!buildingPileIsFullStack && ((pileTypeOfCardJustPlaced == Config.PILE_TYPE_CARD_SET && !playerPlacedAllCardsFromCardSet) || pileTypeOfCardJustPlaced == Config.PILE_TYPE_DISCARD)) {
                                                    enableUndo();
                                                }
                                                players[currentTurn].cardSet.enableDragOfAllCard(); //enable drag after the card is placed
                                            } else {
                                                // For a bot, restarting the timer and opening the
                                                // gate lets it try another placement after the usual
                                                // thinking delay.
                                                botThinkingStartAt = System.currentTimeMillis();
                                                isWaitingOnTurn = false;
                                            }
                                            screen.frontLayer.setTouchable(Touchable.childrenOnly);
                                        }
                                    })
                            ));
                        }
                    })
            ));
        }
    }

    public void undoCardPlaced() {
        // Disabling undo first means a second confirmation cannot reverse an earlier move as well.
        disableUndo();
        screen.frontLayer.setTouchable(Touchable.enabled);

        // Reverses the last placement by moving the card just placed off its building pile back to
        // the parent it was recorded from. A later drag may have made another pile the active one.
        Card movedCard = cardJustPlaced.parent.removeLastCard();

        // The card is returned to the parent held in oldStateOfCardJustPlaced, and its saved state
        // is reapplied.
        oldStateOfCardJustPlaced.parent.addCard(movedCard);
        movedCard.restoreFromState(oldStateOfCardJustPlaced);

        players[currentTurn].resetUIAndDraggableOfCards(); //re-enable drag

        screen.middleLayer.addAction(Actions.sequence(
                Actions.delay(.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        screen.frontLayer.setTouchable(Touchable.childrenOnly);
                    }
                })
        ));
    }

    @Override
    public void disableUndo() {
        // A grey tint shows the disabled state. enableUndo's white tint restores the image's own
        // colors.
        btnUndo.setColor(new Color(0x555555FF));
        canUndo = false;
    }

    public void enableUndo() {
        GUI.updateGroupAdsRewardStatus(btnUndo);
        btnUndo.setColor(new Color(0xFFFFFFFF));
        canUndo = true;
    }
    /*....................................................................................*/

    public void handleWhenPlayerPlaceAllCardOnStockPile() {
        // Only the current player can empty a stock pile on their turn, so exactly one player is
        // marked the winner here.
        players[currentTurn].isWin = true;
        this.changeState(Config.STATE_COMPLETE);
    }
    /*------------------------------------------------------------------------------------------------------*/
    /*-----------------------------------------COMPLETE GAME--------------------------------------------------------*/

    public void completeGame() {
        // The front layer is set to enabled to block play input for the rest of the match.
        screen.frontLayer.setTouchable(Touchable.enabled);

        if (players[PlayingData.mainPlayerIndex].isWin)
            Events.playSound(Assets.winSound);
        else
            Events.playSound(Assets.loseSound);

        // Rewards must be calculated before the labels are shown and the data saved, since both
        // use the updated wallets.
        this.calculatePlayersReward();

        this.showLabelsResult();

        this.savePlayersInformation();

        screen.frontLayer.addAction(Actions.sequence(
                Actions.delay(2.5f),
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
     * The winner takes the bet from every other player. With a bet of 100 and 4 players, the
     * winner gets +300 and each loser -100, so with one winner the changes add up to zero. If
     * nobody is marked as the winner, every player loses the bet.
     */
    public void calculatePlayersReward() {
        for (Player player : players) {
            if (player.isWin) {
                player.walletChange = PlayingData.betMoney * (PlayingData.numOfPlayer - 1);
            } else {
                player.walletChange = -PlayingData.betMoney;
            }

            player.wallet += player.walletChange;
        }
    }

    public void savePlayersInformation() {
        // gameNum is read before winTheGame or loseTheGame runs, so the analytics event uses the
        // game count from before this result is saved.
        int gameNum = GameData.getInstance().userData.gamePlayed;

        for (final Player player : players) {
            if (player.index != PlayingData.mainPlayerIndex) {
                GameData.getInstance().arrBotData.updateBotWallet(player.id, player.wallet);
            } else {
                GameData.getInstance().userData.updateWallet(player.wallet);

                if (player.isWin) {
                    GameData.getInstance().userData.winTheGame();
                    PlayingData.saveGameStatisticInSession(true);
                    PlatformProxy.getInstance().analyticsController.trackCustomEvent("game_win_at_" + gameNum);
                } else {
                    GameData.getInstance().userData.loseTheGame();
                    PlayingData.saveGameStatisticInSession(false);
                    PlatformProxy.getInstance().analyticsController.trackCustomEvent("game_lose_at_" + gameNum);
                }
            }
        }

        // Bot wallets updated in the loop are written out once after all players are processed.
        GameData.getInstance().arrBotData.saveToFile();
    }
    /*------------------------------------------------------------------------------------------------------*/
    /*-----------------------------------------SUMMARY--------------------------------------------------------*/
    public void summaryGame() {
        screen.fireShowGroupSummaryEvent();
    }
    /*------------------------------------------------------------------------------------------------------*/

    /*------------------------------------------------------------------------------------------------------*/
    public void fakeComplete() {
        //fake completed
        int randomWin = Util.getRandomNumberInRange(0, PlayingData.numOfPlayer - 1);

        for (Player player : players) {
            if (player.index == randomWin) {
                player.isWin = true;
            }
        }

        this.changeState(Config.STATE_COMPLETE);
    }

    public boolean isMainPlayerPriority() {
        // Rolled again for every refill card. A higher priorityRate from the user's data makes the
        // helped draw in getCardForMainPlayerFromDrawPile more likely.
        return Util.getRandomNumberInRange(0, 100) <= mainPlayerPriorityRate;
    }
}
