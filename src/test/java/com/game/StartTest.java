/*
 * Robolectric test of a first and a second launch. A fresh start shows the language chooser, and
 * picking Vietnamese switches the locale and opens the tutorial. Once the tutorial flag is saved,
 * a restart goes home with the same language and user name. It also checks that an update flow is
 * requested only when the store version is newer.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.data.GameData;
import com.game.screens.HomeScreen;
import com.game.screens.LanguageSelectorScreen;
import com.game.screens.TutorialScreen;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.raltebex.skipbo.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.classes.Util;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartChoosesLanguageAndOpensTutorialLaterStartsGoHome() {
        // The counter is static and keeps its value across starts, so the test compares
        // differences against this snapshot.
        int updateFlows = AppUpdateManager.updateFlowRequests;
        Device device = Device.start();
        device.runFor(1);
        assertEquals("the store has the installed version: no update", updateFlows, AppUpdateManager.updateFlowRequests);
        assertTrue(device.screen() instanceof LanguageSelectorScreen);
        assertNotNull(device.find("Choose your language"));
        String name = GameData.getInstance().userData.name;

        device.tap(device.button("Tiếng Việt"));
        device.runFor(1);
        assertTrue(device.screen() instanceof TutorialScreen);
        assertEquals("vi", Util.locale.getLocale().getLanguage());
        assertEquals("Quay lại", Util.getTextLocale("back"));

        GameData.getInstance().settingsData.isCompleteTutorial = true;
        GameData.getInstance().settingsData.saveToFile();
        device.stop();
        // Cleared so that the restart must read the settings back from the saved file.
        GameData.getInstance().settingsData = null;

        // The store version is set one above the build's own version code, which makes an update
        // available.
        System.setProperty("playstore.versionCode", String.valueOf(BuildConfig.VERSION_CODE + 1));
        try {
            device = Device.start();
            device.runFor(1);
        } finally {
            // Cleared in finally so that later tests never see a newer store version.
            System.clearProperty("playstore.versionCode");
        }
        assertEquals("a newer store version is offered", updateFlows + 1, AppUpdateManager.updateFlowRequests);
        assertTrue(device.screen() instanceof HomeScreen);
        assertEquals("vi", GameData.getInstance().settingsData.language);
        assertEquals(name, device.find(name).getText().toString());
        device.stop();
    }
}
