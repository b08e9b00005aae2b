package com.game.classes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.classes.commongroups.GroupUserAvatar;
import com.game.classes.playinggroups.DiscardPilesManager;

import core.classes.GUI;

/**
 * Player's constructor calls initContentPosition and initUI before this constructor's body runs.
 * So the spacing set here only affects later sorts, and any field initUI reads must be assigned
 * inside initUI itself.
 */
public class MainPlayer extends Player {
    //region 1. Constructor
    public MainPlayer(String id, String name, String avatar, String frame, Double wallet, Vector2 position, Integer index) {
        super(id, name, avatar, frame, wallet, position, index);

        // Main player cards are drawn at full scale, so they sit 0.6 card widths apart; a card
        // width of 100 gives 60.
        this.spaceBetweenCards = Config.CARD_SIZE.x * 1f * 0.6f;
        // Base of the power in sortCardSetUI: a card at offset 1.5 from the centre drops 5^1.5,
        // about 11.2, against 5^0.5, about 2.2, so the fan curves down steeply.
        this.deltaCardPosY = 5f;
    }
    //endregion 1. Constructor


    //region 2. Init Content Position
    @Override
    public void initContentPosition() {
        //region Thông tin người chơi
        this.playerInfoPos = new Vector2(-Config.CENTER.x + 90, 0);
        //endregion Thông tin người chơi


        //region Lá bài
        this.cardSetPos = new Vector2(this.position.x - 100, this.position.y + Config.CARD_SIZE.y);
        //endregion Lá bài


        //region Stock pile
        this.stockPilePos = new Vector2(
            this.position.x + Config.CENTER.x - 75,
            this.position.y + Config.CARD_SIZE.y * 1.3f
        );
        //endregion Stock pile


        //region Discard piles
        this.discardPilesPos = new Vector2(this.position.x + Config.CENTER.x - 90, this.position.y);
        //endregion Discard piles


    }
    //endregion 2. Init Content Position


    //region 3. Init UI
    @Override
    public void initUI() {
        // Must be set before the discard piles manager and stock pile background below are sized
        // from it; the 0.5 assigned earlier in the Player constructor is replaced here.
        this.discardPileScale = Config.CARD_SCALE_NORMAL;

        //region Background
        this.imgPlayerBox = GUI.createImage(Assets.common.findRegion("mainPlayerBox"));
        this.addActor(this.imgPlayerBox);
        //endregion Background


        //region Thông tin người chơi
        this.groupUserInfo = new Group();
        this.groupUserInfo.setPosition(this.playerInfoPos.x, this.playerInfoPos.y, Align.center);
        this.addActor(this.groupUserInfo);


        // Ảnh lượt chơi
        this.groupImgTurnEffect = new Group();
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
        this.groupAvatar.scaleBySize(100f);
        this.groupUserInfo.addActor(this.groupAvatar);


        //region Tên người chơi

        // Hộp đựng tên
        this.imgPlayerNameBox = GUI.createImage(Assets.common.findRegion("mainPlayerNameBox"));
        this.imgPlayerNameBox.setPosition(0, -this.groupAvatar.SIZE / 2, Align.center);
        this.groupUserInfo.addActor(this.imgPlayerNameBox);


        // Tên
        this.labelPlayerName = GUI.createLabel(Assets.font, this.name, 0.45f);
        this.labelPlayerName.setPosition(0, -this.groupAvatar.SIZE / 2, Align.center);
        this.groupUserInfo.addActor(this.labelPlayerName);
        //endregion Tên người chơi


        //endregion Thông tin người chơi


        //region Discard Piles
        Vector2 disCardPilesLocalPos = new Vector2(
            this.discardPilesPos.x - this.position.x,
            this.discardPilesPos.y - this.position.y
        );
        // The manager gets the parent-space position, while the group itself is placed at its
        // offset from this player's centre.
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
        this.imgStockPileRemainBox = GUI.createImage(Assets.common.findRegion("stockPileRemainBox"));
        this.groupStockPile.addActor(this.imgStockPileRemainBox);

        // Ảnh nền
        this.imgStockPileBackground = GUI.createImage(
            Assets.common.findRegion("stockPileBackground"),
            Config.CARD_SIZE.x * this.discardPileScale * 1.25f,
            Config.CARD_SIZE.y * this.discardPileScale * 1.2f
        );
        this.groupStockPile.addActor(this.imgStockPileBackground);

        // The box and the count sit outside the background's left edge, by 15 and 30.
        this.imgStockPileRemainBox.setPosition(-this.imgStockPileBackground.getWidth() / 2 - 15, 0, Align.center);
        this.labelStockPileRemain = GUI.createLabel(Assets.font, String.valueOf(0), 0.5f);
        this.labelStockPileRemain.setPosition(
            -this.imgStockPileBackground.getWidth() / 2 - 30,
            0,
            Align.center
        );
        this.groupStockPile.addActor(this.labelStockPileRemain);
        //endregion Stock pile
    }
    //endregion 3. Init UI


    //region 5. Sort Card Set UI
    @Override
    public void sortCardSetUI() {
        int numOfNewCards;


        // Khởi tạo
        int index;
        float posX;
        float posY;
        float rotation = 0;
        float sortDelay = 0;


        // Số lượng card có state 0 hoặc 1
        numOfNewCards = 0;
        // Cards in state 0 or 1 are counted first. The loop below walks back from the last card
        // and counts down, so the later such a card sits, the larger its delay.
        for (Card card : cardSet.getCards()) {
            if (card.state == Config.CARD_STATE_DISTRIBUTE || card.state == Config.CARD_STATE_INIT) {
                numOfNewCards++;
            }
        }


        // Setup
        index = cardSet.getSize() - 1;
        while (index >= 0) {
            // Offsets are symmetric about cardSetPos.x: with 4 cards, posXDelta runs 1.5, 0.5,
            // -0.5, -1.5 from the last card to the first, and rotation runs -15 to 15 degrees.
            // Delta 0.5 để tính vì vis trí đầu tiên là điểm bắt đầu vẽ card, cho nên cần phải + thêm 1 nửa
            // của card
            float posXDelta = index - cardSet.getSize() / 2f + 0.5f;
            posX = this.cardSetPos.x + this.spaceBetweenCards * posXDelta;
            posY = this.cardSetPos.y - ((float) Math.pow(this.deltaCardPosY, Math.abs(posXDelta)));
            rotation = -10 * posXDelta;


            // State 0 cards get 0.1 per counted card and state 1 cards get 0.07; cards in other
            // states reuse the value from the previous iteration.
            if (this.cardSet.getCard(index).state == Config.CARD_STATE_INIT) {
                sortDelay = numOfNewCards * 0.1f;
                numOfNewCards--;
            } else if (this.cardSet.getCard(index).state == Config.CARD_STATE_DISTRIBUTE) {
                sortDelay = numOfNewCards * 0.07f;
                numOfNewCards--;
            }


            this.cardSet.getCard(index)
                .mainPlayerSortUI(posX, posY, rotation, sortDelay);
            index--;
        }
    }
    //endregion 5. Sort Card Set UI


    //region 6. Add Card
    // Scale của card phải cố định
    @Override
    public void setCardScale(Boolean isStockPile) {
        // Ignores the destination, so stock pile and card set cards both stay at scale 1.
        this.cardScale = Config.CARD_SCALE_NORMAL;
    }
    //endregion 6. Add Card


    //region 9. Reset UI And Draggable
    // Tắt tính năng kéo của các lá bài trên bộ bài
    @Override
    public void disableDragOfAllCards() {
        // Cards on cardSet
        this.cardSet.disableDragOfAllCard();


        // Cards on discardPiles
        this.discardPilesManager.disableDragOfAllCard();


        // Cards on stockPile
        this.stockPile.disableDragOfAllCard();
    }


    // Reset lại UI và set draggable của bộ bài của người dùng
    @Override
    public void resetUIAndDraggableOfCardSet() {
        // Sort first, then re-enable dragging on every card in the set.
        super.resetUIAndDraggableOfCardSet();

        this.cardSet.enableDragOfAllCard();
    }


    // Reset lại UI và draggable cho discard piles
    @Override
    public void resetUIAndDraggableOfDiscardPiles() {
        //region Reset Discard Pile
        this.discardPilesManager.resetCardsPosition();
        //endregion Reset Discard Pile


        //region Enable Drag Of Discard Piles
        this.discardPilesManager.enableDragOfTopCard();
        //endregion Enable Drag Of Discard Piles
    }


    // Reset lại UI và set draggable cho stock pile
    @Override
    public void resetUIAndDraggableOfStockPile() {
        super.resetUIAndDraggableOfStockPile();

        // Only the top stock card becomes draggable.
        this.stockPile.enableDragOfTopCard();
    }
    //endregion 9. Reset UI And Draggable


    //region 10. Handle Stock Pile Highlight
    @Override
    public void highlightStockPile() {
        // The border is appended as the last child of the stock pile group, and
        // removeHighLightStockPile relies on that.
        Image border = GUI.createImage(
            Assets.card.findRegion("border2"),
            Config.CARD_SIZE.x * this.discardPileScale * 1.38f,
            Config.CARD_SIZE.y * this.discardPileScale * 1.31f
        );
        this.groupStockPile.addActor(border);
    }


    @Override
    public void removeHighLightStockPile() {
        // Removes whatever child was added last, so this must follow highlightStockPile with
        // nothing added in between; otherwise the remaining-count label is removed instead.
        this.groupStockPile.getChild(this.groupStockPile.getChildren().size - 1).remove();
    }
    //endregion 10. Handle Stock Pile Highlight


    //region 11. Show Border
    @Override
    public void showBorderOfCard(int pileType, int pileIndex) {
        // pileType 3 targets the card set and 0 the stock pile; other values, such as the 1 a
        // DiscardPile carries, are ignored.
        if (pileType == Config.PILE_TYPE_CARD_SET) {
            this.cardSet.highlight(pileIndex);
        } else if (pileType == Config.PILE_TYPE_STOCK) {
            this.stockPile.highlight(pileIndex);
        }
    }
    //endregion 11. Show Border


    //region 12. Hide Border
    @Override
    public void hideBorderOfCard(int pileType, int pileIndex) {
        if (pileType == Config.PILE_TYPE_CARD_SET) {
            this.cardSet.removeHighlight(pileIndex);
        } else if (pileType == Config.PILE_TYPE_STOCK) {
            this.stockPile.removeHighlight(pileIndex);
        }
    }
    //endregion 12. Hide Border
}
