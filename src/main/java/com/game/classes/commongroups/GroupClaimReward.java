/*
 * Reward animation built from actions alone. A "+amount" label shows in the middle, then eight
 * coins pop up around the centre and fly one by one to the target. A timed action on the group
 * itself calls onDone and removes the group. Coins move in the group's own coordinates, so the
 * target matches stage coordinates only while the group sits at the origin.
 */
package com.game.classes.commongroups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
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

import core.classes.GUI;
import core.classes.Util;

/**
 * The claimed amount shows in the middle of the screen, then coins fly from there to target (stage
 * coordinates, e.g. the wallet) one after another. When the last one lands, onDone runs and the
 * group removes itself. It takes no taps.
 */
public class GroupClaimReward extends Group {
    public static final int NUM_COINS = 8;

    public GroupClaimReward(double money, Vector2 target, RunnableAction onDone) {
        setTouchable(Touchable.disabled);
        Events.playSound(Assets.openRewardSound);

        // The amount is shortened by Util.convertMoneyToShortString before "+" is put in front.
        Label label = GUI.createLabel(Assets.font, String.format("+%s", Util.convertMoneyToShortString(money)), Config.COLOR_YELLOW, 0.9f);
        label.setPosition(Config.CENTER.x, Config.CENTER.y + 80, Align.center);
        // The label stays for 0.8 s, then fades out over 0.3 s.
        label.addAction(Actions.sequence(Actions.delay(0.8f), Actions.fadeOut(0.3f)));
        addActor(label);

        float flyTime = 0.6f, step = 0.08f;
        for (int i = 0; i < NUM_COINS; i++) {
            Image coin = GUI.createImage(Assets.common.findRegion("coin"), 60, 60);
            // Each coin starts up to 60 units from the centre on each axis.
            coin.setPosition(Config.CENTER.x + Util.getRandomNumberInRange(-60, 60), Config.CENTER.y + Util.getRandomNumberInRange(-60, 60), Align.center);
            // Scale 0 hides the coin until the swing-out pop grows it in.
            coin.setScale(0);
            // Coin i pops for 0.2 s, waits 0.3 + i × 0.08 s, then flies for 0.6 s. The last coin
            // (i = 7) therefore lands at 0.2 + 0.3 + 0.56 + 0.6 = 1.66 s.
            coin.addAction(Actions.sequence(
                    Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
                    Actions.delay(0.3f + i * step),
                    Actions.parallel(
                            Actions.moveToAligned(target.x, target.y, Align.center, flyTime, Interpolation.pow2In),
                            Actions.scaleTo(0.6f, 0.6f, flyTime)),
                    Actions.removeActor()));
            addActor(coin);
        }
        // The group waits 0.5 + 8 × 0.08 + 0.6 = 1.74 s, which is after the last coin lands at
        // 1.66 s. So onDone runs only when every coin has arrived, and the group then removes
        // itself.
        addAction(Actions.sequence(
                Actions.delay(0.5f + NUM_COINS * step + flyTime),
                onDone,
                Actions.removeActor()));
    }
}
