/*
 * Wraps one DiscardPile with a background image and a pulsing highlight border, and answers
 * whether a touch point falls on the pile.
 */
package com.game.classes.playinggroups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.Assets;
import com.game.Config;
import com.game.classes.Card;
import com.game.classes.DiscardPile;

import core.classes.GUI;

public class GroupDiscardPile extends Group {
    public DiscardPile discardPile;
    /**
     * Hit-test centre supplied by the caller, kept separate from the actor's own position.
     */
    public Vector2 position;
    public Integer index;
    public Float cardScale;
    public Image imgBackground, imgBorder;
    public Boolean enableDrop = true;
    public Boolean isHighlight = false;

    public GroupDiscardPile(Vector2 position, float scale, int index) {
        this.position = position;
        this.cardScale = scale;
        this.index = index;

        discardPile = new DiscardPile();
        imgBackground = GUI.createImage(Assets.common.findRegion("discardPileBackground"), Config.CARD_SIZE.x * scale * 1.07f, Config.CARD_SIZE.y * scale * 1.05f);
        addActor(imgBackground);

        // The border is sized from the unscaled card size, unlike the background. It fades between
        // 0.8 and 1 alpha, one second each way, forever.
        imgBorder = GUI.createImage(Assets.card.findRegion("border2"), Config.CARD_SIZE.x * 1.33f, Config.CARD_SIZE.y * 1.23f);

        imgBorder.addAction(Actions.forever(
                Actions.sequence(Actions.alpha(0.8f, 1f), Actions.alpha(1f, 1f))
        ));
        addActor(imgBorder);
        imgBorder.setVisible(false);
    }

    /**
     * Accepts points within 40 units horizontally and 50 vertically of position, and only while
     * drop is enabled. With position (100, 200), the point (130, 245) hits and (141, 200) misses.
     */
    public boolean isOnArea(float px, float py) {
        return Math.abs(position.x - px) <= 40f
                && Math.abs(position.y - py) <= 50f && enableDrop;
    }

    /**
     * Because isHighlight is cleared here, the border stays up only until the next hideBorder,
     * unless the caller sets isHighlight after this call.
     */
    public void showBorder() {
        imgBorder.setVisible(true);
        isHighlight = false;
    }

    public void hideBorder() {
        if (!isHighlight) imgBorder.setVisible(false);
    }



    public void resetCardsPosition() {
        for (Card card : discardPile.getCards()
                ) {
            card.animationToOldState();
        }
    }
}
