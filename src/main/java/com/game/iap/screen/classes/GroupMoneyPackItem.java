/*
 * Draws one purchasable pack: a box, the pack's picture chosen by its index, the currency icon
 * with the amount, and a green button that shows "..." until the store reports a price. The
 * purchase controller pushes the price through init and installs the purchase action with
 * setRunnableAfterButtonClick. It then reports the outcome through the event methods. A completed
 * purchase credits coins or diamonds to the shared UserData, saves them and asks the current
 * screen to refresh the matching display. A cancel or a failure shows a localised alert.
 */
package com.game.iap.screen.classes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.Skipbo;
import com.game.data.UserData;
import com.game.data.GameData;
import com.game.iap.services.IAPManager;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.IInAppPurchaseActor;

/**
 * One pack of the diamond shop. The store calls back on the Android main thread, so each callback
 * posts its work to the libGDX thread.
 */
public class GroupMoneyPackItem extends Group implements IInAppPurchaseActor {
    IAPManager.Pack pack;
    Label lblPrice;
    Runnable runnableAfterButtonClick;

    public GroupMoneyPackItem(IAPManager.Pack pack, int index) {
        this.pack = pack;
        setSize(280, 320);
        Image box = GUI.createImage(Assets.shop.findRegion("itemBox"), 280, 320);
        box.setPosition(0, 0);
        addActor(box);

        // Region names count from 1, so the item at index 0 shows pack1.
        Image image = GUI.createImage(Assets.shop.findRegion("pack" + (index + 1)), 160, 160);
        image.setPosition(140, 210, Align.center);
        addActor(image);

        boolean isCoin = pack.currency.equals(Config.CURRENCY_COIN);
        Image currency = GUI.createImage(Assets.common.findRegion(isCoin ? "coin" : "diamond"), 40, 40);
        currency.setPosition(80, 105, Align.center);
        addActor(currency);
        Label lblAmount = GUI.createLabel(Assets.font, Util.convertMoneyToString(pack.amount), Config.COLOR_YELLOW, 0.6f);
        lblAmount.setPosition(110, 105, Align.left);
        addActor(lblAmount);

        Group button = GUI.createButton(Assets.common.findRegion("btnGreen"), "...", Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, 0.5f);
        button.setPosition(140, 45, Align.center);
        addActor(button);
        // Child 1 of the button is taken as its text label; init later writes the price into it.
        lblPrice = (Label) button.getChild(1);
        // The listener is on the whole item and not only the button, so a tap anywhere on the box
        // counts. Until the controller sets a runnable, taps do nothing.
        Events.touch(this, new RunnableAction() {
            @Override
            public void run() {
                if (runnableAfterButtonClick != null) {
                    runnableAfterButtonClick.run();
                }
            }
        });
    }

    @Override
    public void init(String productId, final String price) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                lblPrice.setText(price);
            }
        });
    }

    /**
     * The runnable starts the store's purchase flow for this pack.
     */
    @Override
    public void setRunnableAfterButtonClick(Runnable runnable) {
        runnableAfterButtonClick = runnable;
    }

    @Override
    public void eventPurchaseComplete(String purchaseToken) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                UserData user = GameData.getInstance().userData;
                // Coins go through changeWallet, which saves by itself. Diamonds are added
                // directly, so they need the explicit saveToFile below.
                if (pack.currency.equals(Config.CURRENCY_COIN)) {
                    user.changeWallet(pack.amount);
                    Skipbo.getInstance().callCurrentScreenMethod("updateUserCoin");
                } else {
                    user.diamonds += pack.amount;
                    user.saveToFile();
                    Skipbo.getInstance().callCurrentScreenMethod("updateUserDiamond");
                }
            }
        });
    }

    @Override
    public void eventPurchaseUserCancel() {
        alert("purchaseCanceled");
    }

    @Override
    public void eventPurchaseFail() {
        alert("purchaseFailed");
    }

    /**
     * key is a locale key, translated on the libGDX thread at the moment the alert is shown.
     */
    void alert(final String key) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Skipbo.getInstance().getCurrentScreen().alert(Util.getTextLocale(key));
            }
        });
    }
}
