/*
 * A screen that registers itself as the current screen when it is built and places a diamond shop
 * overlay on its stage. The overlay's close callback returns to the home screen through the game
 * proxy. The public methods pass refresh requests on to the overlay's pack list and to its user
 * balance display.
 */
package com.game.iap.screen;

import com.game.Skipbo;
import com.game.iap.screen.classes.DiamondShopOverlay;

import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

public class DiamondShopScreen extends BaseGdxScreen {
    IScreenProxy game;
    DiamondShopOverlay diamondShopOverlay;

    public DiamondShopScreen(IScreenProxy game) {
        Skipbo.getInstance().setCurrentScreen(this);
        this.game = game;
        diamondShopOverlay = new DiamondShopOverlay(new Runnable() {
            @Override
            public void run() {
                game.goHomeScreen();
            }
        });
        stage.addActor(diamondShopOverlay);
    }

    public void reloadMoneyPack() {
        diamondShopOverlay.reloadGroupItems();
    }

    public void updateUserDiamond() {
        diamondShopOverlay.groupUser.updateUserDiamond();
    }

    public void updateUserCoin() {
        diamondShopOverlay.groupUser.updateUserWallet();
    }
}
