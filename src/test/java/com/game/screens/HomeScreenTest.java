/*
 * Walks the home screen's controls after a restart on saved data. Each panel button must open its
 * screen, and the back button must return home. The friends and more-games buttons instead open
 * overlays on the home screen. For every more-games image that has a listener, the test checks
 * that a view intent for the next expected store id is started.
 */
package com.game.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.classes.commongroups.GroupBtnBack;
import com.game.classes.commongroups.GroupUser;
import com.game.classes.homegroups.GroupJoinWaitingRoom;
import com.game.classes.homegroups.GroupMoreGame;
import com.game.data.GameData;
import com.game.iap.screen.DiamondShopScreen;
import core.sdk.achievements.ui.AchievementsScreen;
import core.sdk.leaderboard.ui.LeaderboardScreen;
import device.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    Device d;

    @Test
    public void panelButtonsAndMoreGames() {
        // The first start only creates data. Settings and user values are then saved and the app
        // restarted, so the home screen reads them from disk.
        d = Device.start();
        d.runFor(1);
        GameData g = GameData.getInstance();
        g.settingsData.isCompleteTutorial = true;
        g.settingsData.saveToFile();
        g.userData.name = "Tester";
        g.userData.wallet = 12345;
        g.userData.diamonds = 7;
        g.userData.saveToFile();
        d.stop();
        d = Device.start();
        d.runFor(1);
        assertTrue(d.screen() instanceof HomeScreen);
        // A wallet of 12345 is shown shortened as 12.3K.
        for (String s : new String[]{"Tester", "12.3K", "7"}) assertNotNull(s, d.find(s));

        go(d.find(GroupUser.class), UserInfoScreen.class);
        // Continue leaves the user info screen, so the Shop button found next is the one on home.
        d.tap(d.button("Continue"));
        d.runFor(0.5f);
        go(d.button("Shop"), ShopScreen.class);
        back();
        go(d.button("Diamonds"), DiamondShopScreen.class);
        back();
        go(d.button("Achievements"), AchievementsScreen.class);
        back();
        go(d.button("Leaderboard"), LeaderboardScreen.class);
        back();

        go(d.button("Play with friends"), HomeScreen.class);
        GroupJoinWaitingRoom room = d.find(GroupJoinWaitingRoom.class);
        d.tap(room.imgBtnClose);
        d.runFor(0.5f);
        assertNull(room.getParent());

        go(d.button("More games"), HomeScreen.class);
        GroupMoreGame more = d.find(GroupMoreGame.class);
        String[] ids = {"com.uno.plus", "com.skip10.cardgame"};
        int games = 0;
        for (Actor a : more.container.getChildren()) {
            // Skips the close button and images without listeners, so only tappable game icons are
            // counted; their order must match ids.
            if (a instanceof Image && a != more.btnClose && !a.getListeners().isEmpty()) {
                d.tap(a);
                d.runFor(0.3f);
                Intent intent = shadowOf(d.app).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals("https://play.google.com/store/apps/details?id=" + ids[games++], intent.getDataString());
            }
        }
        // Exactly two icons, so no id was skipped or reused.
        assertEquals(2, games);
        d.tap(more.btnClose);
        d.runFor(0.5f);
        assertNull(d.find(GroupMoreGame.class));
        d.stop();
    }

    /**
     * Taps, waits half a second for the transition, then asserts the screen type, putting the
     * actual screen in the failure message.
     */
    void go(Actor button, Class<?> screen) {
        d.tap(button);
        d.runFor(0.5f);
        assertTrue(String.valueOf(d.screen()), screen.isInstance(d.screen()));
    }

    void back() {
        go(d.find(GroupBtnBack.class), HomeScreen.class);
    }
}
