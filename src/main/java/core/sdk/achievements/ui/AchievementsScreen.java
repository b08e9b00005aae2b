/*
 * Builds a static achievements screen on the inherited stage when it is constructed. The screen
 * holds a background chosen from the user's equipped background, the user panel, a back button
 * that returns home, a title and the achievements list group. The constructor runs init, which
 * records the screen in a static field for getInstance and then creates every actor. Actors are
 * added in drawing order, so the background goes first and stays behind the rest. updateDiamonds
 * forwards diamond refreshes to the user panel.
 */
package core.sdk.achievements.ui;

import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Config;
import com.game.Events;
import com.game.Skipbo;
import com.game.classes.commongroups.GroupBtnBack;
import com.game.classes.commongroups.GroupUser;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.achievements.ui.groups.GroupAchievements;
import core.sdk.achievements.ui.groups.GroupAchievementsItem;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.screens.BaseGdxScreen;

public class AchievementsScreen extends BaseGdxScreen {
    /**
     * Holds the most recently constructed screen and is null until one has been built, so
     * getInstance returns null before that.
     */
    static AchievementsScreen instance;

    // groups
    GroupBtnBack btnBack;
    GroupUser groupUser;
    GroupAchievements groupAchievements;

    public AchievementsScreen() {
        init();
    }

    public static AchievementsScreen getInstance() {
        return instance;
    }

    public void init() {
        instance = this;

        initElements();
        initData();
    }

    public void initElements() {
        Image background = GUI.createImage(BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
        // The background is ten pixels wider and taller than the view and centred, so it overhangs
        // each edge by 5 and no gap shows at the borders.
        background.setSize(Config.WIDTH +10, Config.HEIGHT+10);
        background.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        stage.addActor(background);

        groupUser = new GroupUser();
        groupUser.setPosition(GroupUser.SIZE.x, Config.HEIGHT - GroupUser.SIZE.y / 2, Align.center);
        stage.addActor(groupUser);

        btnBack = new GroupBtnBack();
        btnBack.setPosition(Config.WIDTH - 50, Config.HEIGHT - Config.BTN_ICON_SIZE.y / 2 - 20, Align.center);
        stage.addActor(btnBack);
        Events.touch(btnBack, new RunnableAction() {
            @Override
            public void run() {
                Skipbo.getInstance().goHomeScreen();
            }
        });

        Image titleBackground = GUI.createImage(Assets.dailyGift.findRegion("title"), 620, 90);
        // The title strip sits 3.5 achievement-item heights above the centre, and the label at 3.6
        // lands slightly higher on the same strip.
        titleBackground.setPosition(Config.CENTER.x, Config.CENTER.y + GroupAchievementsItem.height * 3.5f, Align.center);
        stage.addActor(titleBackground);

        Label titleLabel = GUI.createLabel(LeaderboardConfig.FONT_TEXT, Util.getTextLocale("achievement"), 0.5f);
        titleLabel.setColor(Config.COLOR_WHITE);
        titleLabel.setPosition(Config.CENTER.x, Config.CENTER.y + GroupAchievementsItem.height * 3.6f, Align.center);
        stage.addActor(titleLabel);

        groupAchievements = new GroupAchievements();
        groupAchievements.setPosition(Config.CENTER.x, Config.CENTER.y, Align.center);
        stage.addActor(groupAchievements);

    }

    /**
     * This depends on groupUser, which initElements creates during construction.
     */
    public void updateDiamonds() {
        groupUser.updateUserDiamond();
    }

    public void initData() {

    }
}
