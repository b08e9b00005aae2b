/*
 * Player panel built from saved user data. The avatar sits in a square at the left as tall as the
 * panel. A text column to its right has three rows: name, wallet and diamonds. The wallet and
 * diamond labels are filled by updateUserWallet and updateUserDiamond, so callers must call these
 * again after those values change. The whole panel is one tap target that opens the user info
 * screen.
 */
package com.game.classes.commongroups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.Skipbo;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;

/**
 * The player's panel: avatar in frame, name, wallet and diamonds. A tap opens the profile.
 */
public class GroupUser extends Group {
    /**
     * This is static and shared by every panel.
     */
    public static Vector2 SIZE = new Vector2(300, 120);
    public GroupUserAvatar groupUserAvatar;
    public Label lblName, lblWallet, lblDiamond;

    public GroupUser() {
        setSize(SIZE.x, SIZE.y);

        groupUserAvatar = new GroupUserAvatar();
        // The avatar is 110 units across, leaving a 5-unit margin inside the 120-unit height.
        groupUserAvatar.scaleBySize(SIZE.y - 10);
        // The avatar is centred in the left square of side SIZE.y, at (60, 60).
        groupUserAvatar.setPosition(SIZE.y / 2, SIZE.y / 2, Align.center);
        addActor(groupUserAvatar);

        // The text column starts at x = 125, 5 units right of the avatar square.
        float x = SIZE.y + 5;
        // Long names are cut to 12 by Util.getShortStringByLength.
        lblName = GUI.createLabel(Assets.font, Util.getShortStringByLength(GameData.getInstance().userData.name, 12), Config.COLOR_WHITE, 0.5f);
        // The three rows sit at 5/6, 1/2 and 1/6 of the height: y = 100, 60 and 20.
        lblName.setPosition(x, SIZE.y * 5 / 6, Align.left);
        addActor(lblName);

        Image imgCoin = GUI.createImage(Assets.common.findRegion("coin"), 30, 30);
        imgCoin.setPosition(x, SIZE.y / 2, Align.left);
        addActor(imgCoin);
        lblWallet = GUI.createLabel(Assets.font, "", Config.COLOR_YELLOW, 0.5f);
        addActor(lblWallet);

        Image imgDiamond = GUI.createImage(Assets.common.findRegion("diamond"), 30, 30);
        imgDiamond.setPosition(x, SIZE.y / 6, Align.left);
        addActor(imgDiamond);
        lblDiamond = GUI.createLabel(Assets.font, "", Config.COLOR_YELLOW, 0.5f);
        addActor(lblDiamond);

        // The labels are filled once here; they do not follow later changes by themselves.
        updateUserWallet();
        updateUserDiamond();

        Events.touch(this, new RunnableAction() {
            @Override
            public void run() {
                Skipbo.getInstance().goUserInfo();
            }
        });
    }

    public void updateUserWallet() {
        lblWallet.setText(Util.convertMoneyToShortString(GameData.getInstance().userData.wallet));
        lblWallet.pack();
        // x = 165 places the text right of the 30-unit coin icon, which starts at 125, with a
        // 10-unit gap. pack() runs first so the left alignment uses the new width.
        lblWallet.setPosition(SIZE.y + 45, SIZE.y / 2, Align.left);
    }

    public void updateUserDiamond() {
        lblDiamond.setText(Util.convertMoneyToShortString(GameData.getInstance().userData.diamonds));
        lblDiamond.pack();
        // This uses the same x as the wallet, on the diamond row at y = 20.
        lblDiamond.setPosition(SIZE.y + 45, SIZE.y / 6, Align.left);
    }
}
