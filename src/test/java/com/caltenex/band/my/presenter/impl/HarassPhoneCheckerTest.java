/*
 * Tests HarassPhoneChecker, which passes an incoming caller on to the band. For one band type it
 * posts a BleCommandEvent on the EventBus; for the TtBand type it queues a write through the band
 * SDK. The Band subscriber turns each event into the text "type:first data byte:rest of data as
 * UTF-8", so sends can be compared as strings.
 */
package com.caltenex.band.my.presenter.impl;

import com.caltenex.band.my.ble.yc.TtBand;
import com.caltenex.band.my.broadcast.MessageReceiver;
import com.caltenex.band.my.event.BleCommandEvent;

import com.yc.peddemo.sdk.BandPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HarassPhoneCheckerTest {

    /**
     * Stands in for the band on the EventBus; its list is synchronized because the checker may
     * post from a thread other than the test's.
     */
    public static class Band {
        final List<String> sent = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onCommand(BleCommandEvent event) throws Exception {
            // For type 0 and data {0, '1','0','0','8','6'} this gives "0:0:10086".
            sent.add(event.type + ":" + event.data[0] + ":" + new String(event.data, 1, event.data.length - 1, "UTF-8"));
        }
    }

    private final Band band = new Band();

    @After
    public void unregister() {
        EventBus.getDefault().unregister(band);
    }

    @Test
    public void incomingCallerIsSentUnlessTheCallIsAlreadyAnswered() throws Exception {
        EventBus.getDefault().register(band);
        HarassPhoneChecker answered = new HarassPhoneChecker(RuntimeEnvironment.getApplication());
        // A call that is already answered (off hook) must send nothing.
        answered.callOffHook = true;
        answered.checkHarassPhone("10010");
        new HarassPhoneChecker(RuntimeEnvironment.getApplication()).checkHarassPhone("10086");
        // Only the second checker's number has been sent by now, which shows the answered call was
        // skipped.
        waitFor(() -> band.sent.size() == 1);
        // With a null number, MessageReceiver.DEFAULT_CONTACTS_NAME is sent in its place.
        new HarassPhoneChecker(RuntimeEnvironment.getApplication()).checkHarassPhone(null);
        waitFor(() -> band.sent.size() == 2);
        assertEquals("[0:0:10086, 0:0:" + MessageReceiver.DEFAULT_CONTACTS_NAME + "]", band.sent.toString());
    }

    @Test
    public void ttCallerIsQueuedOnTheMainThreadThoughNoQueueExistsYet() throws Exception {
        // The checker runs while no queue exists yet; the wait loop calls TtBand.run(200) on each
        // poll until BandPlayer has recorded a write.
        TtBand tt = TtBand.bindFresh();
        new HarassPhoneChecker(RuntimeEnvironment.getApplication()).checkHarassPhone("10086");
        waitFor(() -> {
            TtBand.run(200);
            return !BandPlayer.written().isEmpty();
        });
        // One write: the number followed by 3.
        assertEquals("[number 10086 3]", BandPlayer.written().toString());
        tt.close();
    }
}
