/*
 * Checks the first start: choosing English opens the tutorial, and each of its STEPS pages shows
 * its text and is passed by one tap. The completion flag must stay false until after the last
 * page, and a second start goes straight to the home screen.
 */
package com.game.screens;

import static org.junit.Assert.*;

import com.game.classes.homegroups.GroupButtonOffline;
import com.game.data.GameData;
import core.classes.Util;
import device.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialScreenTest {
    @Test
    public void tutorialOnceThenHome() {
        Device d = Device.start();
        d.runFor(1);
        d.tap(d.button("English"));
        d.runFor(0.5f);
        assertTrue(d.screen() instanceof TutorialScreen);
        assertNotNull(d.find("empty your stock pile"));
        for (int i = 1; i <= TutorialScreen.STEPS; i++) {
            assertNotNull(d.find(Util.getTextLocale("tutorial" + i)));
            assertFalse(GameData.getInstance().settingsData.isCompleteTutorial);
            // 360, 640 is the centre of the 720 by 1280 screen.
            d.tap(360, 640);
            d.runFor(0.2f);
        }
        assertTrue(d.screen() instanceof HomeScreen);
        d.tap(d.find(GroupButtonOffline.class));
        d.runFor(0.5f);
        assertTrue(d.screen() instanceof SelectModeScreen);
        d.stop();

        d = Device.start();
        d.runFor(1);
        assertTrue(d.screen() instanceof HomeScreen);
        d.stop();
    }
}
