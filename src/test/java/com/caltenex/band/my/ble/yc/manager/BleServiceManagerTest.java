/*
 * Drives BleServiceManager against a bound TT band. getInstance starts the connection,
 * BandPlayer.report injects band statuses, and the looper is run so the posted connection codes
 * can be checked in order. The second test releases the manager and builds a new one. A disconnect
 * must then be handled by the new manager and lead to a reconnect.
 */
package com.caltenex.band.my.ble.yc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltenex.band.my.ble.yc.TtBand;
import com.caltenex.band.my.event.SleepDataSyncEvent;
import com.caltenex.band.my.event.SportDataSyncEvent;
import com.yc.peddemo.sdk.BandPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BleServiceManagerTest {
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
    public void bindingConnectsAndBandStatusesArePosted() {
        BleServiceManager.getInstance();
        // Lets the queued connect work run before the connected address and flags are checked.
        TtBand.run(10);
        assertEquals(TtBand.MAC, BandPlayer.connectedMac());
        assertTrue(BleStatus.isBleServiceInstance() && BleStatus.isBleConnecting());

        BandPlayer.report(20);
        assertTrue(BleStatus.isBleConnected());
        BandPlayer.report(2);
        BandPlayer.report(5);
        BandPlayer.report(19);
        TtBand.run(10);

        // connecting, connected, steps synced, sleep synced, disconnected, reconnecting
        assertEquals(Arrays.asList(1001, 1004, 1005, 1006, 1003, 1001), band.states());
        assertTrue(BleStatus.isStepSyncOk() && BleStatus.isSleepSyncOk());
        // Indexes count all events, not just states, so the sport and sleep sync events sit among
        // the state events in posting order.
        assertTrue(band.events.get(2) instanceof SportDataSyncEvent);
        assertTrue(band.events.get(4) instanceof SleepDataSyncEvent);
    }

    @Test
    public void disconnectAfterRebindReconnectsThroughTheLiveManager() {
        BleServiceManager.getInstance();
        TtBand.run(10);
        // Release followed by getInstance builds a second manager. Each manager adds its own
        // connecting code, hence two 1001s before the disconnect's 1003 and the reconnect's 1001.
        BleServiceManager.getInstance().release();
        BleServiceManager.getInstance();
        TtBand.run(10);

        BandPlayer.report(19);
        TtBand.run(10);

        assertEquals(TtBand.MAC, BandPlayer.connectedMac());
        assertEquals(Arrays.asList(1001, 1001, 1003, 1001), band.states());
    }
}
