/*
 * Prepares each band test so it starts clean. bindFresh first clears cached static singletons and
 * flags. It then stores the TT band's scan name and MAC as the bound device and registers a new
 * instance on the default EventBus, so each posted event lands in its list. Tests advance the main
 * looper with run and read the connection codes through states. close must run afterwards to
 * unregister and clear the singletons again; otherwise a later test would meet this test's manager
 * and a stale bus subscriber.
 */
package com.caltenex.band.my.ble.yc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.ble.yc.callback.YcCallbackDispatcher;
import com.caltenex.band.my.ble.yc.manager.AppPreferences;
import com.caltenex.band.my.ble.yc.manager.BleServiceManager;
import com.caltenex.band.my.ble.yc.manager.CommandQueue;
import com.caltenex.band.my.ble.yc.manager.SleepDataUpdater;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.notification.NotificationHelper;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.yc.peddemo.sdk.BandPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the TT band: drops the process-wide singletons a former test's application
 * left, resets the SDK stand-in and binds a TT band; records the events posted on the bus.
 */
public final class TtBand {
    /**
     * Stored as the bound MAC; tests compare it with the address BandPlayer reports as connected.
     */
    public static final String MAC = "C0:11:22:33:44:55";

    /**
     * Every event delivered to this subscriber, in delivery order; tests index into it, so sync
     * and other events count alongside state events.
     */
    public final List<Object> events = new ArrayList<>();

    public static TtBand bindFresh() throws Exception {
        forget();
        UserInfoUtils.setBoundDeviceScanName(CrpApplication.getContext().getString(R.string.tt_band));
        UserInfoUtils.setBoundMacAddr(MAC);
        TtBand band = new TtBand();
        EventBus.getDefault().register(band);
        return band;
    }

    /** Unregisters and leaves no TT link behind for the next test. */
    public void close() throws Exception {
        EventBus.getDefault().unregister(this);
        forget();
    }

    /**
     * Runs both before binding and on close. It resets BandPlayer, nulls each cached instance and
     * the bound-service flag, and clears the three connection flags through their setters.
     */
    private static void forget() throws Exception {
        BandPlayer.reset();
        drop(BleServiceManager.class, "instance");
        drop(BleServiceManager.class, "serviceBound");
        BleServiceManager.setBleServiceConnecting(false);
        BleServiceManager.setBleServiceConnected(false);
        BleServiceManager.setBleServiceDisconnected(false);
        drop(YcCallbackDispatcher.class, "instance");
        drop(CommandQueue.class, "instance");
        drop(AppPreferences.class, "instance");
        drop(SleepDataUpdater.class, "instance");
        drop(NotificationHelper.class, "sInstance");
        drop(DbManager.class, "instance");
        drop(BleServiceHelper.class, "adapter");
    }

    /**
     * Sets a static field back to its default. A primitive boolean gets false, because Field.set
     * with null throws for primitive types; every other field gets null.
     */
    private static void drop(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, field.getType() == boolean.class ? (Object) false : null);
    }

    /** Runs the main looper, delayed messages included, over the given time. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Taking Object means EventBus hands over every posted type here, since event inheritance is
     * on by default.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * Keeps only the BleConnectStateEvent codes, in posting order, and skips any other event.
     */
    public List<Integer> states() {
        List<Integer> states = new ArrayList<>();
        for (Object event : events) {
            if (event instanceof BleConnectStateEvent) {
                states.add(((BleConnectStateEvent) event).state);
            }
        }
        return states;
    }
}
