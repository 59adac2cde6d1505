/*
 * Checks the locale-change receiver. A change that keeps the stored language leaves the app alone.
 * A change to another language clears the bound MAC and kills the app's process. Robolectric's
 * qualifiers set the locale the receiver sees.
 */
package com.caltenex.band.my.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.caltenex.band.my.ble.yc.TtBand;
import com.caltenex.band.my.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LocalerReceviceTest {
    private TtBand band;

    @Before
    public void setUp() throws Exception {
        band = TtBand.bindFresh();
        // Clears earlier kill records so wasKilled below reflects only this test's broadcasts.
        ShadowProcess.clearKilledProcesses();
    }

    @After
    public void tearDown() throws Exception {
        band.close();
    }

    @Test
    public void languageChangeLogsOutAndEndsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.setQualifiers("en");
        // The stored language matches the qualifier, so the first broadcast must keep the process
        // alive and the MAC bound.
        UserInfoUtils.setCurrentLanguage("en");

        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        TtBand.run(10);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(TtBand.MAC, UserInfoUtils.getBoundMacAddr());

        // zh differs from the stored en, which triggers logout: the bound MAC reads back empty.
        RuntimeEnvironment.setQualifiers("zh");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        TtBand.run(10);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("", UserInfoUtils.getBoundMacAddr());
    }
}
