/*
 * Owns the connection to the bound band through the serviceManager object. When it reports status
 * 39, the BluetoothLeService is fetched once and YcCallbackDispatcher is registered as its
 * callback. A connect to the stored MAC address then begins. Connection state lives in static
 * flags, which YcCallbackDispatcher also sets. Reconnects go through a handler; release tears
 * everything down and drops the singleton.
 */
package com.caltenex.band.my.ble.yc.manager;

import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.ble.yc.callback.YcCallbackDispatcher;
import com.caltenex.band.my.notification.NotificationHelper;
import com.caltenex.band.my.utils.AppPaths;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.yc.peddemo.sdk.BluetoothLeService;
import com.yc.peddemo.sdk.ServiceStatusCallback;
import com.yc.peddemo.sdk.a_2;

import java.util.List;

// Yc 手环蓝牙服务相关
public class BleServiceManager {
    private static BleServiceManager instance;
    private static boolean serviceBound = false;
    private static boolean connecting = false;
    private static boolean connected = false;
    private static boolean disconnected = false;

    private BluetoothLeService bleService;
    private a_2 serviceManager;

    private final int reconnectWhat = 100;

    /**
     * The no-argument Handler binds to the looper of the thread that first creates the manager, so
     * reconnect attempts run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case reconnectWhat:
                    connectBoundDevice(true);
                    break;
            }
        }
    };

    private BleServiceManager() {
        serviceManager = a_2.getInstance(CrpApplication.getContext());
        serviceManager.setServiceStatusCallback(new ServiceStatusCallback() {
            @Override
            public void OnServiceStatuslt(int status) {
                if (status == 39) {
                    // Fetching and registering happen once per manager; a repeated status 39 skips
                    // them but still tries to connect.
                    if (null == bleService) {
                        bleService = serviceManager.getBleService();
                        bleService.setICallback(YcCallbackDispatcher.getInstance());
                        serviceBound = true;
                    }

                    connectBoundDevice(false);
                }
            }
        });
    }

    public static BleServiceManager getInstance() {
        if (null == instance) {
            instance = new BleServiceManager();
        }

        return instance;
    }

    /**
     * Clears connecting first so that a leftover in-progress flag cannot block the attempt the
     * posted message starts.
     */
    public void startConnectBoundDevice() {
        connecting = false;
        handler.sendEmptyMessage(reconnectWhat);
    }

    /**
     * connect to bound device
     */
    private void connectBoundDevice(boolean fromStart) {
        // Attempts posted by startConnectBoundDevice stop if already connected. The attempt made
        // after service binding passes false and skips that check. The connecting flag then keeps
        // a second attempt from starting while one is pending.
        if (fromStart && BleStatus.isBleConnected()) {
            return;
        }

        if (connecting) {
            return;
        }

        connecting = true;

        EventPoster.postEvent(new BleConnectStateEvent(1001));

        String boundMac = UserInfoUtils.getBoundMacAddr();

        if (!TextUtils.isEmpty(boundMac)) {
            boolean result = serviceManager.connect(boundMac);
            if (result) {
                LogUtils.d("connecting");
            } else {
                // A false return clears the flag and posts a new attempt at once. Retries go on
                // until connect returns true, the link is connected, or release removes the
                // pending message.
                connecting = false;
                startConnectBoundDevice();
                LogUtils.e("connect error: " + result);
            }
        } else {
            // With no bound MAC address stored, nothing is tried and the flag is cleared.
            connecting = false;
        }
    }

    public void release() {
        LogUtils.d("release");
        serviceManager.disConnect();
        serviceManager.unBindService();
        handler.removeMessages(reconnectWhat);
        serviceManager = null;
        // With the singleton nulled, the next getInstance builds a new manager and registers a new
        // status callback.
        instance = null;
        bleService = null;
        serviceBound = false;
        connecting = false;
        connected = false;

        NotificationHelper.getInstance().close();
    }

    public static boolean isBleServiceInstance() {
        return serviceBound;
    }

    public static boolean isBleServiceConnecting() {
        return connecting;
    }

    public static void setBleServiceConnecting(boolean isConnecting) {
        connecting = isConnecting;
    }

    public static boolean isBleServiceDisconnected() {
        return disconnected;
    }

    public static void setBleServiceDisconnected(boolean isDisconnected) {
        disconnected = isDisconnected;
    }

    public static boolean isBleServiceConnected() {
        return connected;
    }

    public static void setBleServiceConnected(boolean isConnected) {
        connected = isConnected;
    }

    public static boolean isSupportWechatSport() {
        if (!connected) {
            return false;
        }

        // UUIDs are compared as lowercase strings, so case does not matter. The lookup goes
        // through the static instance, so getInstance must have run and release must not have run
        // since.
        String sportServiceUuid = AppPaths.WECHAT_SPORT_SERVICE_UUID.toString().toLowerCase();
        List<BluetoothGattService> services = instance.serviceManager.getBleService().getSupportedGattServices();

        for (BluetoothGattService service : services) {
            String currentServiceUuid = service.getUuid().toString().toLowerCase();
            LogUtils.d("service: " + currentServiceUuid);
            if (TextUtils.equals(currentServiceUuid, sportServiceUuid)) {
                return true;
            }
        }

        return false;
    }
}
