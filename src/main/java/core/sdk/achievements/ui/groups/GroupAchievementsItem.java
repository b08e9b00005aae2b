/*
 * Builds one achievement row from a JSON entry with id, reward, stat and goal. It compares the
 * player's current stat with the goal to fill the progress text and to decide whether a claim
 * button shows. A claim records the id, adds the reward to diamonds, saves, and asks the open
 * AchievementsScreen to redraw its diamond count.
 */
package core.sdk.achievements.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.data.GameData;
import com.game.data.UserData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.achievements.ui.AchievementsScreen;

/**
 * One achievement: its title, the player's progress "x/y", its reward in diamonds and, once the
 * goal is reached and until it is claimed, a claim button.
 */
public class GroupAchievementsItem extends Group {
    /**
     * Row slot size. GroupAchievements stacks rows by these values.
     */
    public static float width = 620;
    public static float height = 110;

    public GroupAchievementsItem(JsonValue achievement) {
        final String id = achievement.getString("id");
        final int reward = achievement.getInt("reward");
        String stat = achievement.getString("stat");
        float goal = achievement.getFloat("goal");
        final UserData userData = GameData.getInstance().userData;
        // The wallet goal counts the coins won beyond a new player's starting wallet.
        double value = stat.equals("gamePlayed") ? userData.gamePlayed : stat.equals("gameWon") ? userData.gameWon
                : Math.max(0, userData.wallet - new UserData().wallet);
        // The row is 10 px shorter than its slot, which leaves a gap between stacked rows.
        setSize(width, height - 10);

        Image box = GUI.createImage(Assets.common.findRegion("nameBar"), getWidth(), getHeight());
        box.setPosition(0, 0);
        addActor(box);

        // The goal is passed into the localised pattern with thousands separators.
        Label title = GUI.createLabel(Assets.font, Util.locale.format("achievement_" + stat, Util.convertMoneyToString(goal)), 0.45f);
        title.setPosition(30, getHeight() * 0.7f, Align.left);
        addActor(title);

        // Progress is capped at the goal, so 15 games played against a goal of 10 reads "10/10".
        Label progress = GUI.createLabel(Assets.font, Util.convertMoneyToShortString(Math.min(value, goal)) + "/" + Util.convertMoneyToShortString(goal), Config.COLOR_YELLOW, 0.4f);
        progress.setPosition(30, getHeight() * 0.3f, Align.left);
        addActor(progress);

        Image diamond = GUI.createImage(Assets.common.findRegion("diamond"), 40, 40);
        diamond.setPosition(350, getHeight() / 2, Align.center);
        addActor(diamond);
        Label labelReward = GUI.createLabel(Assets.font, "+" + reward, 0.45f);
        labelReward.setPosition(375, getHeight() / 2, Align.left);
        addActor(labelReward);

        final Group btnClaim = GUI.createButton(Assets.common.findRegion("btnGreen"), Util.getTextLocale("claim"), 150, 65, Assets.font, 0.4f);
        btnClaim.setPosition(getWidth() - 90, getHeight() / 2, Align.center);
        // Shown only when the goal is reached and the id is not yet in the claimed list.
        btnClaim.setVisible(value >= goal && !userData.achievementsClaimed.contains(id));
        addActor(btnClaim);
        Events.touch(btnClaim, new RunnableAction() {
            @Override
            public void run() {
                // Stops a second reward from a repeated tap before the button hides.
                if (userData.achievementsClaimed.contains(id)) {
                    return;
                }
                btnClaim.setVisible(false);
                userData.achievementsClaimed.add(id);
                userData.diamonds += reward;
                userData.saveToFile();
                // Needs the AchievementsScreen instance to exist when the claim happens.
                AchievementsScreen.getInstance().updateDiamonds();
            }
        });
    }
}
