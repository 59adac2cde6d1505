/*
 * Checks that the device tab asks a freshly bound TT band for its battery first, and for its
 * version only after the battery answer, and that both answers are stored in UserInfoUtils. Each
 * step is followed by TtBand.run(200) before the list of written commands is checked.
 */
package com.caltenex.band.my.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.yc.TtBand;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.widgets.bottomBar.BottomBar;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.yc.peddemo.sdk.BandPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The device tab asks a TT band for battery and version; the band answers with the SDK broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTtBandTest {
    private TtBand band;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        band = TtBand.bindFresh();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void close() throws Exception {
        // The activity is destroyed before the band is closed.
        controller.pause().stop().destroy();
        band.close();
    }

    @Test
    public void batteryThenVersionAreReadEachReleasedByTheBandsAnswer() {
        Context app = RuntimeEnvironment.getApplication();
        ((BottomBar) controller.get().findViewById(R.id.bottomBar)).setCurrentItem(1);
        TtBand.run(200);
        // At this point only readBattery has been written, because the version read waits for the
        // battery answer.
        assertEquals(Arrays.asList("readBattery"), BandPlayer.written());

        BandPlayer.battery(app, 80);
        TtBand.run(200);
        BandPlayer.version(app, "x-TT-1.0");
        TtBand.run(200);

        // Equality with this exact list shows that readVersion was written once, after the battery
        // broadcast.
        assertEquals(Arrays.asList("readBattery", "readVersion"), BandPlayer.written());
        assertEquals(80, UserInfoUtils.getDeviceBattery());
        assertEquals("x-TT-1.0", UserInfoUtils.getDeviceFirmwareVersion());
    }
}
