/*
 * Builds a full-screen shop overlay: the equipped background, the player's panel, a back button, a
 * titled header and a grid of pack items. The constructor lays out the fixed parts and then calls
 * reloadGroupItems, which rebuilds the grid from IAPManager.packs. It then hands the new items to
 * the platform purchase controller together with the product ids. IAPManager.init must have run
 * first, since packs is read directly.
 */
package com.game.iap.screen.classes;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.commongroups.GroupBtnBack;
import com.game.classes.commongroups.GroupUser;
import com.game.data.BackgroundData;
import com.game.iap.services.IAPManager;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

/**
 * The diamond shop: the player's panel and one item per pack of IAPManager, priced by the store.
 * The back button runs onClose.
 */
public class DiamondShopOverlay extends Group {
    public GroupUser groupUser = new GroupUser();
    Group groupItems = new Group();

    public DiamondShopOverlay(final Runnable onClose) {
        addActor(BackgroundData.equippedImage());

        // Centred one panel width in from the left and half its height below the top, so its top
        // edge meets the screen's top.
        groupUser.setPosition(GroupUser.SIZE.x, Config.HEIGHT - GroupUser.SIZE.y / 2, Align.center);
        addActor(groupUser);

        GroupBtnBack btnClose = new GroupBtnBack();
        btnClose.setPosition(Config.WIDTH - 50, Config.HEIGHT - Config.BTN_ICON_SIZE.y / 2 - 20, Align.center);
        addActor(btnClose);
        Events.touch(btnClose, new RunnableAction() {
            @Override
            public void run() {
                onClose.run();
            }
        });

        Image title = GUI.createImage(Assets.common.findRegion("titleSelect"), 400, 56);
        title.setPosition(Config.CENTER.x, Config.HEIGHT - 190, Align.center);
        addActor(title);
        // Placed on the same point as the title image and added after it, so the text draws on top
        // of it.
        Label lblTitle = GUI.createLabel(Assets.font, Util.getTextLocale("diamondShop"), Config.COLOR_WHITE, 0.8f);
        lblTitle.setPosition(Config.CENTER.x, Config.HEIGHT - 190, Align.center);
        addActor(lblTitle);

        groupItems.setPosition(Config.CENTER.x, Config.CENTER.y - 60);
        addActor(groupItems);
        reloadGroupItems();
    }

    /**
     * Builds one item per pack, two to a row, and asks the store for their prices.
     */
    public void reloadGroupItems() {
        // Clearing first lets the method be called again without stacking duplicate items.
        groupItems.clearChildren();
        GroupMoneyPackItem[] items = new GroupMoneyPackItem[IAPManager.packs.size];
        for (int i = 0; i < items.length; i++) {
            items[i] = new GroupMoneyPackItem(IAPManager.packs.get(i), i);
            // Even indices go to the left column at x = -150 and odd ones to the right at +150.
            // Each pair moves 340 down, so index 3 is centred at (150, 170 - 340 = -170) inside
            // groupItems.
            items[i].setPosition((i % 2 == 0 ? -1 : 1) * 150, 170 - (i / 2) * 340, Align.center);
            groupItems.addActor(items[i]);
        }
        // The ids and the items come from the same packs in the same order, so index i of each
        // refers to the same pack.
        PlatformProxy.getInstance().inAppPurchaseController.getProductMoneyPackDetails(IAPManager.getProductIds(), items);
    }
}
