/*
 * Builds a hidden modal that offers the player free money when they cannot afford something. The
 * modal has a dimmed full-screen backdrop and a sliding dialog container. The constructor reads
 * the reward amount and the video multiplier from remote config before init(), because
 * initContent() formats both into its labels. show() fades the modal in and drops the container
 * from 300 units above centre to the centre. Either button credits the wallet, asks the screen to
 * show the claim-reward event, then calls hide(). The video button does this only from the
 * rewarded-ad success callback, with the amount multiplied.
 */
package com.game.classes.waitingroomgroups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.data.GameData;
import com.game.screens.WaitingRoomScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class GroupNotEnoughMoney extends Group {

    /**
     * Receives the claimed amount through showGroupClaimRewardEvent, and receives ad alerts.
     */
    public WaitingRoomScreen screen;
    /**
     * Base reward, read once in the constructor; labelMoney is built from this value and is never
     * refreshed afterwards.
     */
    public double money;
    public int multiplier;
    public ActorBackgroundOpacity backgroundOpacity;
    public Group container;
    public Image dialog;
    public Label labelMessage, labelMoney;
    public Group btnFree, btnViewVideo;

    public GroupNotEnoughMoney(WaitingRoomScreen screen) {
        this.screen = screen;
        // Both config reads must happen before init(), since initContent() formats money and
        // multiplier into label text.
        this.money = (GameData.getInstance().remoteConfigData.NOT_ENOUGH_MONEY_REWARD);
        this.multiplier = GameData.getInstance().remoteConfigData.NOT_ENOUGH_MONEY_REWARD_MULTIPLIER;
        init();
    }

    public void init() {
        // Covers the whole configured viewport with 80% black, so the scene behind the dialog is
        // dimmed.
        backgroundOpacity = new ActorBackgroundOpacity(Config.WIDTH, Config.HEIGHT, new Color(0, 0, 0, 0.8f));
        backgroundOpacity.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        addActor(backgroundOpacity);

        container = new Group();
        // The container starts 300 units above centre; show() slides it down to centre and hide()
        // slides it back up to this spot.
        container.setPosition(Config.CENTER.x, Config.CENTER.y + 300, Align.center);
        addActor(container);

        dialog = GUI.createImage(Assets.dialogShort);
        dialog.setPosition(0, 0, Align.center);
        container.addActor(dialog);

        initContent();
        initListeners();

        // The modal is built invisible, so it only appears once show() is called.
        this.setVisible(false);
    }

    public void initContent() {
        Label label = GUI.createLabel(Assets.font, Util.locale.get("gameTitle"), Config.COLOR_YELLOW, 0.7f);
        // The title sits 60 units below the dialog's top edge, because dialog is centred on the
        // container origin.
        label.setPosition(0, dialog.getHeight()/2 - 60, Align.center);
        container.addActor(label);

        labelMessage = GUI.createLabel(Assets.font, Util.locale.get("notEnoughMoney"), Color.WHITE, 0.5f);
        labelMessage.setPosition(0, 100, Align.center);
        labelMessage.setAlignment(Align.center);
        container.addActor(labelMessage);

        // The text is the base reward only, prefixed with a plus sign, for example "+" followed by
        // the formatted value of money.
        labelMoney = GUI.createLabel(Assets.font, String.format("+%s", Util.convertMoneyToString(money)), Config.COLOR_YELLOW, 0.8f);
        labelMoney.setPosition(0, -50, Align.center);
        container.addActor(labelMoney);

        btnFree = GUI.createButton(Assets.common.findRegion("btnGreen"), Util.locale.get("free"), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, 0.45f);
        // The two buttons mirror each other at x = -140 and x = 140, each 60 units above the
        // dialog's bottom edge.
        btnFree.setPosition(-140, -dialog.getHeight()/2 + 60, Align.center);
        container.addActor(btnFree);

        // The label shows the multiplier rather than the total, for example "<viewVideo> x3" when
        // multiplier is 3.
        btnViewVideo = GUI.createButton(Assets.common.findRegion("btnBlue"), String.format("%s x%s", Util.locale.get("viewVideo"), multiplier), Config.BTN_SIZE.x, Config.BTN_SIZE.y, Assets.font, 0.35f);
        btnViewVideo.setPosition(140, -dialog.getHeight()/2 + 60, Align.center);
        container.addActor(btnViewVideo);
    }

    public void initListeners() {
        Events.touch(btnFree, new RunnableAction() {
            @Override
            public void run() {
                // The free path credits the base amount at once, with no ad involved.
                GameData.getInstance().userData.changeWallet(money);
                screen.showGroupClaimRewardEvent(money);
                hide();
            }
        });

        Events.touch(btnViewVideo, new RunnableAction() {
            @Override
            public void run() {
                // There are two separate failure paths. An exception thrown while requesting the
                // ad shows adCanNotLoadMessage, and the failure callback shows adFailMessage.
                // Neither one hides the dialog, so the player can still pick the free option.
                try {
                    PlatformProxy.getInstance()
                            .adsController
                            .showRewardedAds(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs only on ad success; for example money 500 and
                                    // multiplier 3 credit 1500, and the same product is passed on
                                    // to the screen.
                                    GameData.getInstance().userData.changeWallet(money*multiplier);
                                    screen.showGroupClaimRewardEvent(money*multiplier);
                                    hide();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    screen.alert(Util.locale.get("adFailMessage"));
                                }
                            });
                } catch (Exception e) {
                    screen.alert(Util.locale.get("adCanNotLoadMessage"));
                }
            }
        });
    }

    public void show() {
        this.setVisible(true);
        backgroundOpacity.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
        container.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
        // This runs alongside the alpha action, so the fade and the slide both finish after 0.3
        // seconds.
        container.addAction(Actions.moveToAligned(Config.CENTER.x, Config.CENTER.y, Align.center, 0.3f, Interpolation.fastSlow));
    }

    /**
     * Taps stop at once; after fading and sliding out, the group detaches itself from its parent.
     * show() only toggles visibility, so it does not re-attach it.
     */
    public void hide() {
        setTouchable(Touchable.disabled);
        backgroundOpacity.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
        container.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
        // The sequence makes remove() wait until the slide back up has finished; the parallel
        // 0.3-second fade ends at the same moment.
        container.addAction(Actions.sequence(
                Actions.moveToAligned(Config.CENTER.x, Config.CENTER.y + 300, Align.center, 0.3f, Interpolation.fastSlow),
                new RunnableAction() {
                    @Override
                    public void run() {
                        remove();
                    }
                }
        ));
    }
}
