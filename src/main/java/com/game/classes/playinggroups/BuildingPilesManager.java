/*
 * Lays out one GroupBuildingPile per configured slot and routes card placement to them through a
 * shared activePile index. The lookups isOnArea, isFullStack and canAddCardToPiles scan the piles
 * in list order and store the first hit's index in activePile. getActivePile, freeingActivePile,
 * canAddCardToActivePile and addCardToActivePile then act on that pile. The other methods toggle
 * pile borders or report pile values in pile order.
 */
package com.game.classes.playinggroups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.game.Config;
import com.game.classes.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BuildingPilesManager extends Group {
    /**
     * -1 means no pile is chosen yet, and getActivePile passes it straight to List.get, which
     * throws. A lookup must succeed, or setActivePile must store a valid index, before any
     * active-pile method runs.
     */
    public int activePile = -1;
    public List<GroupBuildingPile> groupBuildingPiles = new ArrayList<GroupBuildingPile>();

    public BuildingPilesManager() {
        for (int i = 0; i < Config.BUILDING_PILE_COUNTER; i++) {
            // BUILDING_PILES_POS_X needs at least BUILDING_PILE_COUNTER entries, and each pile is
            // centred on its point.
            Vector2 pos = new Vector2(Config.BUILDING_PILES_POS_X.get(i), Config.BUILDING_PILE_POS_Y);
            GroupBuildingPile gr = new GroupBuildingPile(pos, i);
            gr.setPosition(pos.x, pos.y, Align.center);
            addActor(gr);
            groupBuildingPiles.add(gr);
        }
    }

    /**
     * Stops at the first pile whose isFullStack is true, so only that pile becomes active. On
     * false, activePile keeps its old value.
     */
    public boolean isFullStack() {
        for (GroupBuildingPile group : groupBuildingPiles) {
            if (group.isFullStack()) {
                activePile = group.index;
                return true;
            }
        }
        return false;
    }

    public List<Card> freeingActivePile() {
        return getActivePile().freeingPile();
    }

    /**
     * Piles checked before the hit get hideBorder, while piles after it are left as they are. The
     * hit pile becomes active.
     */
    public boolean isOnArea(float px, float py) {
        for (GroupBuildingPile group : groupBuildingPiles) {
            if (group.isOnArea(px, py)) {
                activePile = group.index;
                return true;
            } else {
                group.hideBorder();
            }
        }
        return false;
    }

    public GroupBuildingPile getActivePile() {
        return groupBuildingPiles.get(activePile);
    }

    public boolean canAddCardToActivePile(Card card) {
        return (getActivePile().getCurrentValue() + 1 == card.value || card.isSkipBo);
    }

    /**
     * A Skip-Bo card matches the first pile in the list. Otherwise a pile matches when the card is
     * exactly one above its current value, so a pile at 4 takes a 5.
     */
    public boolean canAddCardToPiles(Card card) {
        for (GroupBuildingPile group : groupBuildingPiles) {
            if (group.getCurrentValue() + 1 == card.value || card.isSkipBo) {
                activePile = group.index;
                return true;
            }
        }
        return false;
    }

    public void addCardToActivePile(Card card) {
        getActivePile().buildingPile.addCard(card);
        getActivePile().hideBorder();
    }

    public void highlightAllOfPiles() {
        for (GroupBuildingPile group : groupBuildingPiles) {
            group.showBorder();
        }
    }

    public void highlightPile(int p, boolean unhighlightOther) {
        for (GroupBuildingPile group : groupBuildingPiles) {
            if (group.index == p) {
                group.showBorder();
                group.isHighlight = true;
            } else {
                if (unhighlightOther) {
                    group.disableDrop();
                }
                group.hideBorder();
            }
        }
    }

    /**
     * For piles at 3, 7 and 0 with stockPileValue 5, the result is [0, 3]. It is sorted ascending
     * and also printed to standard output.
     */
    public List<Integer> getCurrentValueOfBuildingPileLessThanStockPile(Integer stockPileValue) {
        List<Integer> values = new ArrayList<Integer>();
        for (GroupBuildingPile group : groupBuildingPiles) {
            if (group.buildingPile.currentValue < stockPileValue) {
                values.add(group.buildingPile.currentValue);
            }
        }
        Collections.sort(values);
        System.out.print(values);
        return values;
    }
    /**
     * Gives one entry per pile in list order: 0 for an empty pile, otherwise the top card's value.
     */
    public List<Integer> getCurrentValueOfBuildingPiles() {
        List<Integer> values = new ArrayList<Integer>();
        for (GroupBuildingPile group : groupBuildingPiles) {
            if (group.buildingPile.getSize() > 0) {
                values.add(group.buildingPile.getLastCardValue());
            } else {
                values.add(0);
            }
        }
        return values;
    }

    public void setActivePile(Integer activePile) {
        this.activePile = activePile;
    }
}
