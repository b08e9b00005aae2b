/*
 * Builds a row of GroupDiscardPile groups and tracks in activePile which one receives the next
 * card. Touch hit-tests, reference lookups and findPileToPlaceCard set activePile. getActivePile
 * and addCardToActivePile then use it, so one of those setters must run first. The remaining
 * methods fan a drag, drop or border change out to every pile.
 */
package com.game.classes.playinggroups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.game.Config;
import com.game.classes.Card;
import com.game.classes.CardPile;

import core.classes.Util;

import java.util.ArrayList;
import java.util.List;

public class DiscardPilesManager extends Group {
    public Float cardScale;
    public Vector2 position;
    /**
     * Starts at -1. Each pile's index equals its list position, so a stored index can be passed
     * straight to groupDiscardPiles.get.
     */
    public Integer activePile;
    public List<GroupDiscardPile> groupDiscardPiles;

    public DiscardPilesManager(float scale, Vector2 position) {
        this.cardScale = scale;
        this.position = position;
        activePile = -1;
        groupDiscardPiles = new ArrayList<GroupDiscardPile>();
        for (int i = 0; i < Config.DISCARD_PILE_COUNTER; i++) {
            // idOffset runs from -(count - 1) up to 0, so the last pile sits on this group's
            // origin and earlier ones step left by 1.2 scaled card widths. With a count of 3, the
            // offsets are -2, -1 and 0.
            float idOffset = i - Config.DISCARD_PILE_COUNTER + 1;
            Vector2 pos = new Vector2(Config.CARD_SIZE.x * idOffset * cardScale * 1.2f, 0);
            // posInParent is the same offset in the frame of position. GroupDiscardPile hit-tests
            // against this value, so it must stay in the same frame as the touch points passed to
            // isOnArea.
            Vector2 posInParent = new Vector2(position.x + idOffset * Config.CARD_SIZE.x * cardScale * 1.2f, position.y);

            GroupDiscardPile group = new GroupDiscardPile(posInParent, cardScale, i);
            group.setPosition(pos.x, pos.y, Align.center);
            addActor(group);
            groupDiscardPiles.add(group);
        }
    }

    public boolean isOnArea(float px, float py) {
        for (GroupDiscardPile group : groupDiscardPiles) {
            if (group.isOnArea(px, py)) {
                activePile = group.index;
                return true;
            } else {
                group.hideBorder();
            }
        }
        return false;
    }

    /**
     * Asks each pile in order and returns the first non-null card, or null when no pile has one.
     */
    public Card findCardToPlaceToBuildingPiles() {
        for (GroupDiscardPile group : groupDiscardPiles) {
            Card card = group.discardPile.findCardToPlaceToBuildingPiles();
            if (card != null) {
                return card;
            }
        }
        return null;
    }

    public void findPileToPlaceCard(Card card) {
        // Last empty pile or pile whose top card matches wins
        for (GroupDiscardPile group : groupDiscardPiles) {
            if (group.discardPile.getSize() == 0 || group.discardPile.getLastCardValue() == card.value) {
                activePile = group.index;
            }
        }
        // A card with no parent ignores the scan and gets a pile from
        // Util.getRandomNumberInRange(0, 3). When no pile matches and the card has a parent,
        // activePile keeps its previous value.
        if (card.parent == null) {
            activePile = Util.getRandomNumberInRange(0, 3);
        }
    }

    public GroupDiscardPile getActivePile() {
        return groupDiscardPiles.get(activePile);
    }

    public void addCardToActivePile(Card card) {
        getActivePile().discardPile.addCard(card);
        getActivePile().hideBorder();
    }

    public void resetCardsPosition() {
        for (GroupDiscardPile group : groupDiscardPiles) {
            group.resetCardsPosition();
        }
    }

    public void disableDragOfAllCard() {
        for (GroupDiscardPile group : groupDiscardPiles) {
            group.discardPile.disableDragOfAllCard();
        }
    }

    public void enableDragOfTopCard() {
        for (GroupDiscardPile group : groupDiscardPiles) {
            group.discardPile.enableDragOfTopCard();
        }
    }

    /**
     * Re-enables drop on every pile. showBorder resets isHighlight, so setting the flag before it
     * leaves it false, and a later hideBorder can hide the border again.
     */
    public void highlightAllOfPiles() {
        for (GroupDiscardPile group : groupDiscardPiles) {
            group.isHighlight = true;
            group.enableDrop = true;
            group.showBorder();
        }
    }

    /**
     * Borders are left unchanged, but isOnArea now returns false for every pile until drop is
     * enabled again.
     */
    public void disableDropAllOfPiles() {

        for (GroupDiscardPile group : groupDiscardPiles) {
            group.enableDrop = false;
        }
    }

    public void highlightPile(int p) {
        for (GroupDiscardPile group : groupDiscardPiles) {
            if (group.index == p) {
                group.isHighlight = true;
                group.showBorder();
            } else {
                group.hideBorder();
            }
        }
    }

    /**
     * Matches by reference. With no match, activePile is unchanged.
     */
    public void findGroupOfDiscardPile(CardPile dPile) {
        for (GroupDiscardPile group : groupDiscardPiles) {
            if (group.discardPile == dPile) {
                activePile = group.index;
                break;
            }
        }
    }

    /**
     * Uses the same reference match and returns -1 when the pile is not one of these.
     */
    public Integer findDiscardPileIndex(CardPile dPile) {
        for (GroupDiscardPile group : groupDiscardPiles) {
            if (group.discardPile == dPile) {
                return group.index;
            }
        }
        return -1;
    }

    public GroupDiscardPile getGroupDiscardPile(Integer id) {
        return groupDiscardPiles.get(id);
    }

    public void setActivePile(Integer activePile) {
        this.activePile = activePile;
    }
}
