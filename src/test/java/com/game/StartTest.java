package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.data.GameData;
import com.game.screens.HomeScreen;
import com.game.screens.LanguageSelectorScreen;
import com.game.screens.TutorialScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.classes.Util;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartChoosesLanguageAndOpensTutorialLaterStartsGoHome() {
        Device device = Device.start();
        device.runFor(1);
        assertTrue(device.screen() instanceof LanguageSelectorScreen);
        assertNotNull(device.find("Choose your language"));

        device.tap(device.button("Tiếng Việt"));
        device.runFor(1);
        assertTrue(device.screen() instanceof TutorialScreen);
        assertEquals("vi", Util.locale.getLocale().getLanguage());
        assertEquals("Quay lại", Util.getTextLocale("back"));

        GameData.getInstance().settingsData.isCompleteTutorial = true;
        GameData.getInstance().settingsData.saveToFile();
        device.stop();
        GameData.getInstance().settingsData = null;

        device = Device.start();
        device.runFor(1);
        assertTrue(device.screen() instanceof HomeScreen);
        assertEquals("vi", GameData.getInstance().settingsData.language);
        device.stop();
    }
}
