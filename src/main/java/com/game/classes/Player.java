package com.game.classes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.commongroups.GroupUserAvatar;
import com.game.classes.playinggroups.DiscardPilesManager;
import com.game.classes.playinggroups.GroupDiscardPile;

import core.classes.GUI;
import core.classes.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A player seat as a scene2d group centred on position. The card set, stock pile and discard pile
 * positions are kept in parent space; the player info position is local.
 */
public class Player extends Group {
    //region Main
    public String id;
    public String name;
    public String avatar;
    public String frame;
    public Double wallet;
    public Double oldWallet;
    @SuppressWarnings("FieldCanBeLocal")
    public Double walletChange;
    public Integer index;
    public Integer positionIndex; // position được tính toán lại từ index của player so với main player
    public Integer numOfTurnSkipped; // số lượng lần player bị skip trong 1 ván
    public Vector2 position;

    public Integer state; // 0: chưa bắt đầu, 1: đang chia bài, 3: chia bài xong
    public Boolean isWin;
    public Float spaceBetweenCards; // khoảng cách của các thẻ bài trong bài
    public Float deltaCardPosY;
    public Float cardScale;
    public Float discardPileScale;
    //endregion Main


    //region Other
    public CardSet cardSet;
    public StockPile stockPile;
    public DiscardPilesManager discardPilesManager;
    public GroupUserAvatar groupAvatar;
    public Vector2 cardSetPos;
    public Vector2 discardPilesPos;
    public Vector2 stockPilePos;
    public Vector2 playerInfoPos;

    // Stock pile
    public Image imgStockPileBackground;
    public Image imgStockPileRemainBox;
    public Label labelStockPileRemain;
    public Group groupStockPile;

    // Player info
    public Group groupUserInfo;
    public Group groupImgTurnEffect;
    public Image imgPlayerNameBox;
    public Image imgUserInfoBackground;
    public Image imgTurnEffect;
    public Image imgPlayerBox;
    public Label labelPlayerName;
    public Label labelWalletChange; // Show khi kết thúc giao dịch
    public Image imgResult; // khi kết thúc giao dịch, hiện label win hoặc lose

    //endregion Other


    //region 1. Constructor
    public Player() {
    }

    /**
     * Order matters: position is assigned before setPosition and initContentPosition read it, and
     * initContentPosition runs before initUI because initUI reads the positions it sets. Both are
     * overridable and run before any subclass constructor body.
     */
    public Player(String id, String name, String avatar, String frame, Double wallet, Vector2 position, Integer index) {
        this.state = Config.PLAYER_STATE_INIT;
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.frame = frame;
        this.wallet = wallet;
        this.oldWallet = wallet;
        this.walletChange = 0.0;
        this.index = index;
        this.position = position;
        this.isWin = false;

        // Seat relative to the main player, wrapped into 0..numOfPlayer-1: with 4 players and the
        // main player at index 2, index 0 gives -2, then 2. The main player always gets 0.
        this.positionIndex = this.index - PlayingData.mainPlayerIndex;
        if (this.positionIndex < 0) {
            this.positionIndex = PlayingData.numOfPlayer + this.positionIndex;
        }
        // Starts at -1, not 0, so one endTurn before any resetNumOfTurnSkipped brings it to 0.
        numOfTurnSkipped = -1;

        // Opponent cards at scale 0.3 sit 0.105 card widths apart; a card width of 100 gives 10.5.
        this.spaceBetweenCards = Config.CARD_SIZE.x * 0.3f * 0.35f;
        this.deltaCardPosY = 3f;
        this.discardPileScale = Config.CARD_SCALE_MEDIUM;

        this.cardSet = new CardSet();
        this.stockPile = new StockPile();

        this.setPosition(this.position.x, this.position.y, Align.center);
        this.initContentPosition();
        this.initUI();
    }
    //endregion 1. Constructor


    //region 2. Init Content Position
    public void initContentPosition() {
        //region Thông tin người chơi
        this.playerInfoPos = new Vector2(-Config.CENTER.x + 150, 0);
        //endregion Thông tin người chơi


        //region Lá bài
        this.cardSetPos = new Vector2(this.position.x - Config.CENTER.x + 175, this.position.y);
        //endregion Lá bài


        //region Stock pile
        this.stockPilePos = new Vector2(this.position.x + Config.CENTER.x - 75, this.position.y);
        //endregion Stock pile


        //region Discard piles
        this.discardPilesPos = new Vector2(this.position.x + Config.CENTER.x - 200, this.position.y);
        //endregion Discard piles


    }
    //endregion 2. Init Content Position


    //region 3. Init UI
    public void initUI() {
        //region Background
        this.imgPlayerBox = GUI.createImage(Assets.common.findRegion("playerBox"));
        this.addActor(this.imgPlayerBox);
        //endregion Background


        //region Thông tin người chơi
        this.groupUserInfo = new Group();
        this.groupUserInfo.setPosition(this.playerInfoPos.x, this.playerInfoPos.y, Align.center);
        this.addActor(this.groupUserInfo);


        // Background
        this.imgUserInfoBackground = GUI.createImage(Assets.common.findRegion(String.format("playerZone%s", this.positionIndex)));
        // The background region is picked per seat, e.g. positionIndex 2 reads playerZone2, so
        // every seat needs its own region.
        this.groupUserInfo.addActor(this.imgUserInfoBackground);


        // Ảnh lượt chơi
        this.groupImgTurnEffect = new Group();
        // The turn effect and the avatar are both centred on the background's left edge.
        this.groupImgTurnEffect.setPosition(-this.imgUserInfoBackground.getWidth() / 2, 0, Align.center);
        this.groupImgTurnEffect.setVisible(false);
        this.groupUserInfo.addActor(this.groupImgTurnEffect);


        this.imgTurnEffect = GUI.createImage(Assets.common.findRegion("turnEffect"), 115, 115);
        this.imgTurnEffect.addAction(
            Actions.forever(
                Actions.parallel(
                    Actions.rotateBy(-50, 1), Actions.sequence(
                    Actions.scaleTo(1.05f, 1.05f, 0.5f, Interpolation.fastSlow),
                    Actions.scaleTo(1f, 1f, 0.5f, Interpolation.slowFast)
                )
                )
            )
        );
        this.groupImgTurnEffect.addActor(this.imgTurnEffect);


        // Avatar
        this.groupAvatar = new GroupUserAvatar(this.avatar, this.frame);
        this.groupAvatar.scaleBySize(90f);
        this.groupAvatar.setPosition(-this.imgUserInfoBackground.getWidth() / 2, 0, Align.center);
        this.groupUserInfo.addActor(this.groupAvatar);


        //region Tên người chơi

        // Hộp đựng tên
        this.imgPlayerNameBox = GUI.createImage(Assets.common.findRegion("playerNameBox"));
        // The name box's left edge sits at the background's bottom-left corner, and the label is
        // centred across the box.
        this.imgPlayerNameBox.setPosition(
            -this.imgUserInfoBackground.getWidth() / 2,
            -this.imgUserInfoBackground.getHeight() / 2, Align.left
        );
        this.groupUserInfo.addActor(this.imgPlayerNameBox);


        // Tên
        this.labelPlayerName = GUI.createLabel(Assets.font, this.name, 0.3f);
        this.labelPlayerName.setPosition(
            -this.imgUserInfoBackground.getWidth() / 2 + this.imgPlayerNameBox.getWidth() / 2,
            -this.imgUserInfoBackground.getHeight() / 2,
            Align.center
        );
        this.groupUserInfo.addActor(this.labelPlayerName);
        //endregion Tên người chơi


        //endregion Thông tin người chơi


        //region Discard Piles
        Vector2 disCardPilesLocalPos = new Vector2(
            this.discardPilesPos.x - this.position.x,
            this.discardPilesPos.y - this.position.y
        );
        this.discardPilesManager = new DiscardPilesManager(this.discardPileScale, this.discardPilesPos);
        this.discardPilesManager.setPosition(disCardPilesLocalPos.x, disCardPilesLocalPos.y, Align.center);
        this.addActor(this.discardPilesManager);
        //endregion Discard Piles


        //region Stock pile
        Vector2 stockPileLocalPos = new Vector2(
            this.stockPilePos.x - this.position.x,
            this.stockPilePos.y - this.position.y
        );
        this.groupStockPile = new Group();
        this.groupStockPile.setPosition(stockPileLocalPos.x, stockPileLocalPos.y, Align.center);
        this.addActor(this.groupStockPile);

        // Số lượng card còn lại
        this.imgStockPileRemainBox = GUI.createImage(Assets.common.findRegion("stockPileRemainBox"), 70, 35);
        this.groupStockPile.addActor(this.imgStockPileRemainBox);

        // Ảnh nền
        this.imgStockPileBackground = GUI.createImage(
            Assets.common.findRegion("stockPileBackground"),
            Config.CARD_SIZE.x * this.discardPileScale * 1.25f,
            Config.CARD_SIZE.y * this.discardPileScale * 1.2f
        );
        this.groupStockPile.addActor(this.imgStockPileBackground);

        this.imgStockPileRemainBox.setPosition(-this.imgStockPileBackground.getWidth() / 2 - 5, 0, Align.center);
        this.labelStockPileRemain = GUI.createLabel(Assets.font, String.valueOf(0), 0.3f);
        this.labelStockPileRemain.setPosition(
            -this.imgStockPileBackground.getWidth() / 2 - 15,
            0,
            Align.center
        );
        this.groupStockPile.addActor(this.labelStockPileRemain);
        //endregion Stock pile
    }
    //endregion 3. Init UI


    //region 4. Update Loop
    public void update() {
        // Only polls while dealing; states 0 and 3 do nothing here.
        if (this.state == Config.PLAYER_STATE_DISTRIBUTE) {
            this.updateDistribute();
        }
    }

    /**
     * Moves to state 3 once every card in the set has reached state 3; an empty set passes at
     * once.
     */
    public void updateDistribute() {
        for (Card card : this.cardSet.cards) {
            if (card.state != Config.CARD_STATE_PLAYING) {
                return;
            }
        }


        this.state = Config.PLAYER_STATE_PLAYING;
    }
    //endregion 4. Update Loop


    //region 5. Sort Card Set UI
    // Sort bộ bài
    public void sortCardSetUI() {
        // Khởi tạo
        int index = 0;
        float posX;
        float posY;
        float rotation;

        float sortDelay = 0;
        int numOfNewCards = 0;


        // Setup
        while (index < cardSet.getSize()) {
            // Offset from the centre of the fan: with 4 cards, index 0 to 3 gives -1.5, -0.5, 0.5,
            // 1.5, so the cards spread evenly around cardSetPos.x.
            float deltaPosX = index - cardSet.getSize() / 2f + 0.5f;
            posX = cardSetPos.x + spaceBetweenCards * deltaPosX;
            // Edge cards drop by deltaCardPosY to the power of the offset: 3^1.5 is about 5.2,
            // against 3^0.5, about 1.7, nearer the middle.
            posY = cardSetPos.y - ((float) Math.pow(deltaCardPosY, Math.abs(deltaPosX)));
            rotation = -10 * deltaPosX;


            // Each state 0 card gets 0.1 more than the one before it; cards in other states reuse
            // the last value, or 0 before any state 0 card.
            if (cardSet.getCard(index).state == Config.CARD_STATE_INIT) {
                numOfNewCards = numOfNewCards + 1;
                sortDelay = numOfNewCards * 0.1f;
            }


            cardSet.getCard(index).sortUI(posX, posY, rotation, sortDelay);
            index = index + 1;
        }
    }
    //endregion 5. Sort Card Set UI


    //region 6. Add Card
    public void startDistribute() {
        // State 1 makes update poll updateDistribute, and this method never sets state 3 itself.
        // After 0.5 s the set is sorted and the stock top shown, and a second sound plays 0.3 s
        // later.
        this.state = Config.PLAYER_STATE_DISTRIBUTE;

        this.addAction(
            Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Events.playSound(Assets.cardFlipSound);
                        sortCardSetUI();
                        showLastCardOfStockPile();
                    }
                }),
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Events.playSound(Assets.cardOpenPackage2Sound);
                    }
                })
            )
        );
    }


    // Hiện last card của stock pile lên
    public void showLastCardOfStockPile() {
        // The guard keeps showLastCard from running on an empty stock pile.
        if (stockPile.getSize() > 0) {
            stockPile.showLastCard();
        }
    }


    /**
     * Thêm card vào stock pile hoặc card set, không gọi sortCardUI
     *
     * @param card        Thẻ bài
     * @param isStockPile Có phải để ở stock pile không
     */
    public void addCard(Card card, Boolean isStockPile) {
        // Setup
        this.setCardScale(isStockPile);
        // setCardScale runs first because the scale depends on the destination and subclasses may
        // override it.
        card.scale = this.cardScale;


        // Add
        if (isStockPile) {
            // Stock pile cards are forced to state 3 and the count label is refreshed; card set
            // cards keep their state, and neither path re-sorts.
            card.state = Config.CARD_STATE_PLAYING;
            this.stockPile.addCard(card);
            this.updateLabelStockPileRemain();
        } else {
            this.cardSet.addCard(card);
        }
    }


    // Setup scale của card
    public void setCardScale(Boolean isStockPile) {
        if (isStockPile) {
            this.cardScale = Config.CARD_SCALE_MEDIUM;
        } else {
            this.cardScale = Config.CARD_SCALE_SMALL;
        }
    }
    //endregion 6. Add Card


    //region 7. Find Card To Play With
    // Tìm card để đặt vào building pile
    public Card findCardToPlaceInTheBuildingPiles() {
        // Tries the stock pile, then the discard piles, then the card set, and returns the first
        // hit or null.
        Card cardToPlace;


        // Stock Pile
        cardToPlace = stockPile.findCardToPlaceToBuildingPiles();
        if (cardToPlace != null) {
            return cardToPlace;
        }


        // Tìm trong discard pile
        cardToPlace = discardPilesManager.findCardToPlaceToBuildingPiles();
        if (cardToPlace != null) {
            return cardToPlace;
        }


        // Tìm trong bài của mình
        cardToPlace = cardSet.findCardToPlaceToBuildingPiles();
        //noinspection RedundantIfStatement
        if (cardToPlace != null) {
            return cardToPlace;
        }


        return null;
    }

    // Hẳn là discard
    public void handleDiscardCard() {
        // Tìm 1 card ở cardSet
        // Find pile và discard
        int index = Util.getRandomNumberInRange(0, this.cardSet.getSize() - 1);
        // The pile lookup runs before BaseHandler.placeCardToDiscardPile, which is called with the
        // same card.
        Card cardToDiscard = cardSet.getCard(index);
        discardPilesManager.findPileToPlaceCard(cardToDiscard);


        BaseHandler.placeCardToDiscardPile(cardToDiscard);
    }
    //endregion 7. Find Card To Play With


    //region 9. Reset UI And Draggable
    // Tắt tính năng kéo của các lá bài trên bộ bài
    public void disableDragOfAllCards() {
    }


    // Reset lại UI và set draggable của bộ bài của người dùng
    public void resetUIAndDraggableOfCardSet() {
        this.sortCardSetUI();
    }


    // Reset lại UI và set draggable cho stock pile
    public void resetUIAndDraggableOfStockPile() {
        this.showLastCardOfStockPile();
        this.updateLabelStockPileRemain();
    }


    // Reset lại UI và set draggable cho discard piles
    public void resetUIAndDraggableOfDiscardPiles() {
    }


    // Reset lại UI và set draggable của tất cả các card
    public void resetUIAndDraggableOfCards() {
        // Card set, then stock pile, then discard piles; subclasses attach their drag rules to
        // each step.
        resetUIAndDraggableOfCardSet();


        resetUIAndDraggableOfStockPile();


        resetUIAndDraggableOfDiscardPiles();
    }
    //endregion 9. Reset UI And Draggable


    //region 10. Handle Player Label ...
    // Ẩn group turn effect
    public void hideImgTurnEffect() {
        // Shrinks back to scale 1 over 0.2 s before hiding, undoing the 1.3 growth from
        // showImgTurnEffect.
        this.groupImgTurnEffect.addAction(
            Actions.sequence(
                Actions.scaleTo(1, 1, 0.2f),
                Actions.visible(false)
            )
        );
    }


    // Hiển group turn effect, animation scale
    public void showImgTurnEffect() {
        this.groupImgTurnEffect.addAction(
            Actions.sequence(
                Actions.visible(true),
                Actions.scaleTo(1.3f, 1.3f, 0.2f)
            )
        );
    }


    // Cập nhật lại số lượng card của stock pile
    public void updateLabelStockPileRemain() {
        this.labelStockPileRemain.setText(String.valueOf(this.stockPile.getSize()));
    }

    // Khi kết thúc giao dịch, hiện label win hoặc lose, sau đó hiện số tiền thay đổi
    public void showLabelResult(boolean isShowChangeWallet) {
        //region Label win/lose
        this.imgResult = GUI.createImage(Assets.common.findRegion(this.isWin ? "victory" : "defeat"), 140, 27);
        // Placed at the avatar's centre inside groupUserInfo, then raised 70 over 0.3 s.
        this.imgResult.setPosition(this.groupAvatar.getX(Align.center), this.groupAvatar.getY(Align.center), Align.center);
        this.groupUserInfo.addActor(this.imgResult);


        // When the wallet change is shown, the result image hides after 1 s and the amount takes
        // its place with the same rise; otherwise the image stays visible.
        this.imgResult.addAction(
            Actions.sequence(
                Actions.moveBy(0, 70, 0.3f, Interpolation.fastSlow),
                Actions.delay(1f),
                Actions.visible(!isShowChangeWallet),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (!isShowChangeWallet) {
                            return;
                        }


                        // walletChange is read when this runs, 1.3 s after the call, not when
                        // showLabelResult is called. The colour is yellow for a win and white
                        // otherwise.
                        labelWalletChange = GUI.createLabel(
                            Assets.font,
                            Util.convertMoneyToShortString(walletChange),
                            isWin ? Config.COLOR_YELLOW : Config.COLOR_WHITE,
                            0.7f
                        );
                        labelWalletChange.setPosition(
                            groupAvatar.getX(Align.center),
                            groupAvatar.getY(Align.center),
                            Align.center
                        );
                        groupUserInfo.addActor(labelWalletChange);


                        labelWalletChange.addAction(
                            Actions.sequence(
                                Actions.moveBy(0, 70, 0.3f, Interpolation.fastSlow),
                                Actions.delay(1f),
                                Actions.visible(false)
                            )
                        );
                    }
                })
            )
        );
        //endregion Label win/lose
    }


    // Các card values giữa 2 điểm (bỏ qua 2 điểm đó)
    public List<Integer> findCardValuesBetweenTwoPoints(Integer first, Integer second) {
        // Bounds are strict: first 3 and second 7 admit only 4, 5 and 6, and second no more than
        // first + 1 always gives an empty list. Values are distinct, with card set values added
        // before discard pile values.
        List<Integer> cardValues = new ArrayList<>();


        // Card set
        for (Card card : this.cardSet.getCards()) {
            if (card.value > first && card.value < second && !cardValues.contains(card.value)) {
                cardValues.add(card.value);
            }
        }


        // Discard Pile
        for (GroupDiscardPile groupDiscardPile : this.discardPilesManager.groupDiscardPiles) {
            // Only the top card of each non-empty discard pile counts.
            if (groupDiscardPile.discardPile.getSize() > 0 && groupDiscardPile.discardPile.getLastCardValue() > first && groupDiscardPile.discardPile.getLastCardValue() < second && !cardValues.contains(groupDiscardPile.discardPile.getLastCardValue())) {
                cardValues.add(groupDiscardPile.discardPile.getLastCardValue());
            }
        }


        return cardValues;
    }

    public void resetNumOfTurnSkipped() {
        this.numOfTurnSkipped = 0;
    }

    public void endTurn() {
        // Counts every ended turn until resetNumOfTurnSkipped sets it back to 0.
        this.numOfTurnSkipped = this.numOfTurnSkipped + 1;
    }

    //endregion 10. Handle Player Label


    //region 11. Show Border
    public void showBorderOfCard(int pileType, int pileIndex) {
    }
    //endregion 11. Show Border


    //region 12. Hide Border
    public void hideBorderOfCard(int pileType, int pileIndex) {
    }
    //endregion 12. Hide Border


    //region 15. Handle Stock Pile Highlight
    public void highlightStockPile() {
    }

    public void removeHighLightStockPile() {
    }
    //endregion 15. Handle Stock Pile Highlight
}
