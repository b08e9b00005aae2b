/*
 * Follows a new player from no progress to one claimed achievement reward. The test skips the
 * tutorial, opens the achievements screen, records a win directly in user data and claims the win
 * reward. After a restart it checks that the reward stays claimed and saved while another item can
 * still be claimed.
 */
package core.sdk.achievements;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.classes.commongroups.GroupBtnBack;
import com.game.classes.commongroups.GroupUser;
import com.game.data.GameData;
import com.game.screens.HomeScreen;
import core.sdk.achievements.ui.AchievementsScreen;
import core.sdk.achievements.ui.groups.GroupAchievementsItem;
import device.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    Device d;

    @Test
    public void newPlayerWinsThenClaimsTheWinRewardOnce() {
        d = Device.start();
        d.runFor(1);
        GameData.getInstance().settingsData.isCompleteTutorial = true;
        GameData.getInstance().settingsData.saveToFile();
        restart();
        int items = d.findAll(GroupAchievementsItem.class).size();
        assertTrue(items > 0);
        // Every item must start with a progress label beginning "0/", with nothing claimable.
        assertEquals(items, d.findAll(Label.class).stream().filter(l -> l.getText().toString().startsWith("0/")).count());
        assertNull(d.find("Claim"));

        GameData.getInstance().userData.winTheGame();
        // Leaving and reopening the screen makes it show the win recorded in data.
        d.tap(d.find(GroupBtnBack.class));
        open();
        assertEquals("0", diamonds());
        d.tap(claim("Games won: 1"));
        d.runFor(0.5f);
        assertEquals("10", diamonds());
        // A claimed reward leaves no Claim button on that item; 0 plus the reward gives 10
        // diamonds.
        assertNull(claim("Games won: 1"));

        restart();
        assertEquals("10", diamonds());
        assertNull(claim("Games won: 1"));
        // The win must also count as a played game, whose reward is still unclaimed.
        assertNotNull(claim("Games played: 1"));
        d.stop();
    }

    void restart() {
        d.stop();
        d = Device.start();
        d.runFor(1);
        open();
    }

    void open() {
        d.runFor(0.5f);
        d.tap(((HomeScreen) d.screen()).btnAchievements);
        d.runFor(0.5f);
        assertTrue(d.screen() instanceof AchievementsScreen);
    }

    String diamonds() {
        return d.find(GroupUser.class).lblDiamond.getText().toString();
    }

    Actor claim(String title) {
        // The title label's parent is the item. A Claim label counts only when its parent, the
        // button returned, sits directly in that item; null means nothing to claim.
        Actor item = d.find(title).getParent();
        for (Label l : d.findAll(Label.class)) {
            if (l.getText().toString().equals("Claim") && l.getParent().getParent() == item) {
                return l.getParent();
            }
        }
        return null;
    }
}
