/*
 * Checks that the app-upgrade presenter opens the upgrade choice screen once, carrying the newer
 * version from the server. The check answers asynchronously, so the test polls the Robolectric
 * shadow for the started intent.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.caltenex.band.my.model.bean.AppInfo;
import com.caltenex.band.my.ui.activity.UpgradeChooceActivity;
import com.caltenex.band.server.BandServer;
import com.caltenex.band.server.BandServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckUpgradePresenterImplTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    @Test
    public void newerVersionOpensTheUpgradeOfferOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(host);
        CheckUpgradePresenterImpl presenter = new CheckUpgradePresenterImpl(host);
        presenter.checkNetVersion();
        Intent[] started = new Intent[1];
        // getNextStartedActivity returns null until the presenter starts the screen; the one-slot
        // array carries the intent out of the lambda.
        waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(UpgradeChooceActivity.class.getName(), started[0].getComponent().getClassName());
        AppInfo info = (AppInfo) started[0].getSerializableExtra(UpgradeChooceActivity.VERSIONINFO);
        assertEquals("1.1.0", info.getVersion());
        assertEquals(BandServer.getBaseUrl() + "files/band-my-1.1.0.apk", info.getUrl());
        // Only the MD5's length is checked: 32 hex digits.
        assertEquals(32, info.getMd5().length());

        // every resume checks again: the same version is not offered twice
        presenter.checkNetVersion();
        // No callback marks the end of the second check, so the test sleeps, then runs any pending
        // main looper tasks so that a late start would be seen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());
    }
}
