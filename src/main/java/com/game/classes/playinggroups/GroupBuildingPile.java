/*
 * Stage group for one building pile. It owns the BuildingPile model, a background image and a
 * pulsing border used as a drop highlight, and it answers hit tests against a fixed centre. It
 * also handles the wild card's reveal and the pile reset when the pile is full.
 */
package com.game.classes.playinggroups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.Assets;
import com.game.Config;
import com.game.classes.Card;

import core.classes.GUI;

import java.util.List;

/**
 * One building pile drawn with a background image and a pulsing border image, as a discard pile.
 */
public class GroupBuildingPile extends Group {
    public BuildingPile buildingPile;
    /**
     * The hit test uses this centre, not the actor's own position.
     */
    public Vector2 position;
    public int index;
    public Image imgBackground, imgBorder;
    /**
     * Once false, isOnArea always returns false, so the pile takes no more drops.
     */
    public boolean enableDrop = true;
    /**
     * While true, hideBorder leaves the border shown.
     */
    public boolean isHighlight = false;

    public GroupBuildingPile(Vector2 position, int index) {
        this.position = position;
        this.index = index;
        buildingPile = new BuildingPile();

        // The background is 7% wider and 5% taller than a card.
        imgBackground = GUI.createImage(Assets.common.findRegion("discardPileBackground"), Config.CARD_SIZE.x * 1.07f, Config.CARD_SIZE.y * 1.05f);
        addActor(imgBackground);

        imgBorder = GUI.createImage(Assets.card.findRegion("border2"), Config.CARD_SIZE.x * 1.33f, Config.CARD_SIZE.y * 1.23f);
        // The border pulses alpha between 0.8 and 1, one second each way, for as long as it
        // exists. It is hidden until showBorder.
        imgBorder.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.8f, 1f), Actions.alpha(1f, 1f))));
        imgBorder.setVisible(false);
        addActor(imgBorder);
    }

    public boolean isFullStack() {
        // A pile is full when its reached number equals Config.CARD_MAX_VALUE.
        return buildingPile.currentValue == Config.CARD_MAX_VALUE;
    }

    /**
     * Empties the pile, so it starts again from 1, and returns its cards bottom first.
     */
    public List<Card> freeingPile() {
        // The value is reset before the cards are taken, so the next card placed starts the count
        // again.
        buildingPile.currentValue = 0;
        return buildingPile.freeing();
    }

    /**
     * The hit box is the card's size around position; always false once drop is disabled.
     */
    public boolean isOnArea(float px, float py) {
        // The box reaches half a card each way from position. For a 100 × 140 card, that is 50
        // across and 70 up or down.
        return Math.abs(position.x - px) <= Config.CARD_SIZE.x / 2
                && Math.abs(position.y - py) <= Config.CARD_SIZE.y / 2 && enableDrop;
    }

    public void showBorder() {
        imgBorder.setVisible(true);
        // This clears isHighlight, so a later hideBorder will hide the border.
        isHighlight = false;
    }

    public void hideBorder() {
        if (!isHighlight) imgBorder.setVisible(false);
    }

    public void disableDrop() {
        enableDrop = false;
    }

    public int getCurrentValue() {
        return buildingPile.currentValue;
    }

    public boolean cardJustPlacedIsSkipBo() {
        // The size is checked first, so getLastCard is never called on an empty pile.
        return buildingPile.getSize() > 0 && buildingPile.getLastCard().isSkipBo;
    }

    /**
     * The wild card keeps value 13 and shows the number it stands for; onDone runs when the
     * effect has played.
     */
    public void changeSkipBoCardToNumberCard(Runnable onDone) {
        // The card's phepThuatWinx is given the pile's reached number.
        buildingPile.getLastCard().phepThuatWinx(buildingPile.currentValue);
        // onDone is delayed by Config.ANIMATION_SKIPBO_DURATION on this group's own actions.
        addAction(Actions.sequence(Actions.delay(Config.ANIMATION_SKIPBO_DURATION), Actions.run(onDone)));
    }

    /**
     * For undo: the pile goes back to the number it had before its top card.
     */
    public Card removeLastCard() {
        return buildingPile.removeLastCard();
    }
}
