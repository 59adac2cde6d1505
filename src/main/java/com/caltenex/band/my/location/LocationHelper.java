/*
 * Holds a single location client for the whole process. Each startLocation call first tears down
 * the previous client, then builds a new one with the given listener and mode and starts it.
 * stopLocation stops and destroys the client and clears the field. Both methods are synchronized
 * on the one instance, so a start and a stop never interleave, and the single-shot or continuous
 * mode is chosen on every start.
 */
package com.caltenex.band.my.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位
 */
public class LocationHelper {
    private static LocationHelper instance;
    private AMapLocationClient mLocationClient;

    private LocationHelper() {
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * @param isOnceLocation true: 只定位一次
     */
    public synchronized void startLocation(Context context, AMapLocationListener listener, boolean isOnceLocation) {
        // Stops and destroys any running client first, so two clients never report to listeners at
        // the same time.
        stopLocation();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(isOnceLocation);
        // Uses the application context, so the client keeps no reference to the caller's Activity.
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    public synchronized void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // onDestroy releases the client after it is stopped. Nulling the field makes a second
            // stopLocation a no-op.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
