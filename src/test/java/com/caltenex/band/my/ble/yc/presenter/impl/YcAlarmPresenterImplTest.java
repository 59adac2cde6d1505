/*
 * Checks that three stored alarms reach the band one at a time. Each write follows the band status
 * for the one before, and a step sync follows the last alarm.
 */
package com.caltenex.band.my.ble.yc.presenter.impl;

import static org.junit.Assert.assertEquals;

import com.caltenex.band.data.entity.AlarmRecord;
import com.caltenex.band.my.ble.yc.TtBand;
import com.caltenex.band.my.ble.yc.manager.BleServiceManager;
import com.caltenex.band.my.db.dao.impl.AlarmRecordDaoImpl;
import com.caltenex.band.server.BandServerRule;
import com.yc.peddemo.sdk.BandPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class YcAlarmPresenterImplTest {
    @Rule
    public BandServerRule server = new BandServerRule();

    private TtBand band;

    @Before
    public void setUp() throws Exception {
        band = TtBand.bindFresh();
    }

    @After
    public void tearDown() throws Exception {
        band.close();
    }

    @Test
    public void threeAlarmsReachTheBandOneAfterAnotherInTheSdksOrder() {
        AlarmRecordDaoImpl alarms = new AlarmRecordDaoImpl();
        // Alarm ids 0 to 2 are written as clocks 1 to 3. The first character of the repeat string
        // is the lowest bit of the week mask, so "1111100" gives 1+2+4+8+16 = 31 and "0000011"
        // gives 32+64 = 96.
        alarms.addAlarmRecord(new AlarmRecord(null, 0, true, 7, 0, "1111100"));
        alarms.addAlarmRecord(new AlarmRecord(null, 1, false, 8, 30, "0000011"));
        alarms.addAlarmRecord(new AlarmRecord(null, 2, true, 9, 15, "0000000"));
        BleServiceManager.getInstance();
        TtBand.run(10);

        // step length and weight set: the alarms follow, each released by its "alarm set" status
        BandPlayer.report(8);
        // Looper time runs before each status so the pending alarm write can go out. The final run
        // lets the write that follows the third status, syncAllStepData, happen.
        for (int alarmSet = 29; alarmSet <= 31; alarmSet++) {
            TtBand.run(200);
            BandPlayer.report(alarmSet);
        }
        TtBand.run(200);

        // clock, week mask, hour, minute, on
        assertEquals(Arrays.asList("alarm 1 31 7 0 true", "alarm 2 96 8 30 false", "alarm 3 0 9 15 true",
                "syncAllStepData"), BandPlayer.written());
    }
}
