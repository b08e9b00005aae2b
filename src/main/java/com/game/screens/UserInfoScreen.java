/*
 * Builds the player-profile screen once, in the constructor: init runs initGroups, initBackground
 * and initElements in that order, because the later steps add actors to groupBack and
 * groupContent, which must exist first. The background sits behind everything in groupBack. All
 * other content hangs off groupContent, whose origin is the screen centre. Wallet, diamonds, name,
 * avatar and background are read from the GameData singleton at build time. Afterwards only the
 * name and avatar are refreshed, through fireUpdateUserNameEvent and fireUpdateUserAvatarEvent;
 * both edit groups are constructed with this screen as an argument.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.classes.commongroups.GroupUserAvatar;
import com.game.classes.userinfogroups.GroupEditUserNameField;
import com.game.classes.userinfogroups.GroupScrollEditUserAvatarSelect;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

public class UserInfoScreen extends BaseGdxScreen {
    IScreenProxy game;
    public Group groupBack, groupContent, btnClose, groupUserInfo;
    public Image imgBackground, imgBackgroundName, imgGold, imgDiamond, btnEditName;
    public Label lblWallet, lblName, lblDiamond;
    public GroupEditUserNameField groupEditUserNameField;
    public GroupScrollEditUserAvatarSelect groupScrollEditUserAvatarSelect;
    public GroupUserAvatar groupUserAvatar;

    public UserInfoScreen(IScreenProxy game) {
        this.game = game;
        init();
    }

    public void init() {
        initGroups();
        initBackground();
        initElements();
    }

    public void initGroups() {
        groupBack = new Group();
        stage.addActor(groupBack);

        groupContent = new Group();
        // groupContent is an empty Group, so centring it puts its origin exactly at Config.CENTER,
        // and every child below is placed as an offset from that point.
        groupContent.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        stage.addActor(groupContent);
    }

    public void initBackground() {
        // The picture is looked up in BackgroundData.backgrounds by the key of the currently
        // equipped background.
        imgBackground = GUI.createImage(BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
        // Ten units larger than the screen and centred, so it overhangs each edge by 5 units and
        // no border shows through.
        imgBackground.setSize(Config.WIDTH + 10, Config.HEIGHT + 10);
        imgBackground.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        groupBack.addActor(imgBackground);
    }

    public void initElements() {
        Group btnContinue = GUI.createButton(Assets.common.findRegion("btnGreen"), Util.locale.get("continue"), 250, 100, Assets.font, 0.6f);
        btnContinue.setPosition(0, -550, Align.center);
        groupContent.addActor(btnContinue);
        // Touching Continue hands control to the screen proxy, which moves to the home screen.
        Events.touch(btnContinue, new RunnableAction() {
            @Override
            public void run() {
                game.goHomeScreen();
            }
        });

        Image logo = GUI.createImage(Assets.logo);
        // Offsets use Config.CENTER.y because the parent origin is the screen centre; the title
        // image and its label below share one point, so the text sits on the banner.
        logo.setPosition(0, Config.CENTER.y - 225, Align.center);
        groupContent.addActor(logo);

        Image titleSelect = GUI.createImage(Assets.common.findRegion("titleSelect"), 400, 56);
        titleSelect.setPosition(0, Config.CENTER.y - 430, Align.center);
        groupContent.addActor(titleSelect);

        Label lblTitle = GUI.createLabel(Assets.font, Util.locale.get("information"), Config.COLOR_WHITE, 0.8f);
        lblTitle.setAlignment(Align.center);
        lblTitle.setPosition(0, Config.CENTER.y - 430, Align.center);
        groupContent.addActor(lblTitle);

        groupUserAvatar = new GroupUserAvatar();
        // The avatar sits left of centre by half of Config.CENTER.x and is scaled to 200 units,
        // leaving the right side for the wallet and name rows.
        groupUserAvatar.setPosition(-Config.CENTER.x / 2, 0, Align.center);
        groupUserAvatar.scaleBySize(200);
        groupContent.addActor(groupUserAvatar);

        initGroupUserInfo();
        initGroupScrollEditUserAvatarSelect();
    }

    public void initGroupUserInfo() {
        // The edit field is created first, so it already exists when the touch handler at the end
        // of this method calls show() on it.
        initGroupEditUserNameField();

        groupUserInfo = new Group();
        groupUserInfo.setPosition(0, -75, Align.center);
        groupContent.addActor(groupUserInfo);

        imgGold = GUI.createImage(Assets.common.findRegion("coin"), 50, 50);
        imgGold.setPosition(-20, 60, Align.center);
        groupUserInfo.addActor(imgGold);

        // Amounts are shortened by Util.convertMoneyToShortString and read only once here; this
        // screen has no method that refreshes the wallet or diamond labels later.
        lblWallet = GUI.createLabel(Assets.font, Util.convertMoneyToShortString(GameData.getInstance().userData.wallet), Config.COLOR_YELLOW, 0.7f);
        lblWallet.setPosition(35, 60, Align.left);
        lblWallet.setAlignment(Align.left);
        groupUserInfo.addActor(lblWallet);

        imgDiamond = GUI.createImage(Assets.common.findRegion("diamond"), 50, 50);
        imgDiamond.setPosition(-20, -10, Align.center);
        groupUserInfo.addActor(imgDiamond);

        lblDiamond = GUI.createLabel(Assets.font, Util.convertMoneyToShortString(GameData.getInstance().userData.diamonds), Config.COLOR_YELLOW, 0.7f);
        lblDiamond.setPosition(35, -10, Align.left);
        lblDiamond.setAlignment(Align.left);
        groupUserInfo.addActor(lblDiamond);

        imgBackgroundName = GUI.createImage(Assets.common.findRegion("nameBar"), 250, 75);
        imgBackgroundName.setPosition(80, 145, Align.center);
        groupUserInfo.addActor(imgBackgroundName);

        // The name is read once at build time; fireUpdateUserNameEvent replaces the text later.
        lblName = GUI.createLabel(Assets.font, GameData.getInstance().userData.name, Config.COLOR_YELLOW, 0.7f);
        lblName.setAlignment(Align.left);
        // A fixed width of 220 with wrap and a ".." ellipsis keeps long names within the 250-wide
        // name bar behind them.
        lblName.setWidth(220);
        lblName.setWrap(true);
        lblName.setEllipsis("..");
        lblName.setPosition(-20, 145, Align.left);
        groupUserInfo.addActor(lblName);

        btnEditName = GUI.createImage(Assets.common.findRegion("btnEdit"));
        btnEditName.setPosition(250, 145, Align.center);
        groupUserInfo.addActor(btnEditName);
        // The handler is attached to the whole groupUserInfo, so touching the coins, diamonds or
        // name bar opens the editor just as touching btnEditName does.
        Events.touch(groupUserInfo, new RunnableAction() {
            @Override
            public void run() {
                groupEditUserNameField.show();
            }
        });
    }

    public void initGroupEditUserNameField() {
        groupEditUserNameField = new GroupEditUserNameField(this);
        // It is hidden at once and added to the stage rather than to groupContent, so it draws
        // above groupContent and is not shifted by the centred origin.
        groupEditUserNameField.hide();
        stage.addActor(groupEditUserNameField);
    }

    public void initGroupScrollEditUserAvatarSelect() {
        groupScrollEditUserAvatarSelect = new GroupScrollEditUserAvatarSelect(this);
        // setPosition without an alignment places the group's bottom-left corner 350 units below
        // the content origin.
        groupScrollEditUserAvatarSelect.setPosition(0, -350);
        groupContent.addActor(groupScrollEditUserAvatarSelect);
    }

    public void fireUpdateUserNameEvent() {
        // Re-reads GameData instead of taking a parameter, so a caller must store the new name in
        // userData.name before calling this.
        lblName.setText(GameData.getInstance().userData.name);
    }

    public void fireUpdateUserAvatarEvent() {
        // Same rule as the name: avatarEquipped must already hold the new choice when this is
        // called.
        groupUserAvatar.changeAvatar(GameData.getInstance().userItemsData.avatarEquipped);
    }
}
