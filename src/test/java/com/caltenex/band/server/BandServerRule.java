package com.caltenex.band.server;

import android.os.Looper;

import com.caltenex.band.my.network.ApiClient;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server on a free port for each test and points the app at it.
 */
public class BandServerRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        BandServer.start(0);
        ApiClient.setBaseUrl(BandServer.getBaseUrl());
    }

    @Override
    protected void after() {
        BandServer.stop();
    }

    /** the app now calls a port where nothing listens */
    public void stopServer() {
        BandServer.stop();
    }

    /** runs the main looper until the condition holds (callbacks are posted to it) */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
