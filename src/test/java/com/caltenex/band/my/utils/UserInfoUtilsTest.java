/*
 * Robolectric tests of the settings kept by UserInfoUtils and LanguageSettings. Each setter's
 * value is read back by its getter, and deleteSharedPreferencesFile returns each checked value to
 * its default.
 */
package com.caltenex.band.my.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilsTest {

    @Test
    public void valuesAreReadBackUnderTheirPairName() {
        // The language stored by setCurrentLanguage is read back by getLastLanguage, a differently
        // named getter.
        UserInfoUtils.setCurrentLanguage("zh");
        assertEquals("zh", UserInfoUtils.getLastLanguage());
        UserInfoUtils.setSendAllAlarmOfTTStatus(true);
        assertTrue(UserInfoUtils.isSendAllAlarmOfTT());
        UserInfoUtils.switchImperialUnit(true);
        assertTrue(UserInfoUtils.isSwitchImperialUnit());
        UserInfoUtils.setSyncPastStepDate(1234L);
        // The step sync date comes back as a boxed Long.
        assertEquals(Long.valueOf(1234L), UserInfoUtils.getSyncPastStepDate());
        UserInfoUtils.setBoundMacAddr("AA:BB:CC:DD:EE:FF");
        assertEquals("AA:BB:CC:DD:EE:FF", UserInfoUtils.getBoundMacAddr());
        LanguageSettings.saveDeviceLanguageType(1);
        // getDeviceLanguage gives the language that getLanguageOfType maps the saved type to, here
        // type 1.
        assertEquals(LanguageSettings.getLanguageOfType(
                org.robolectric.RuntimeEnvironment.getApplication(), 1), LanguageSettings.getDeviceLanguage());
    }

    @Test
    public void logoutWipesTheSettings() {
        UserInfoUtils.setBoundMacAddr("AA:BB:CC:DD:EE:FF");
        UserInfoUtils.setFirstOpenApp(false);
        LanguageSettings.saveDeviceLanguageType(3);
        // Three settings were changed just before the wipe, so each assert below checks that a
        // changed value is back at its default.
        UserInfoUtils.deleteSharedPreferencesFile();
        assertEquals("", UserInfoUtils.getBoundMacAddr());
        assertTrue(UserInfoUtils.isFirstOpenApp());
        assertEquals(0, LanguageSettings.getDeviceLanguageType());
        // Imperial units are not set in this test, but an earlier test in the same JVM may have
        // turned them on; after the wipe they must be off.
        assertFalse(UserInfoUtils.isSwitchImperialUnit());
    }
}
