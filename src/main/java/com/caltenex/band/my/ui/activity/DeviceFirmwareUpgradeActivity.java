/*
 * Hosts the firmware update screen. It loads the new-firmware fragment when the launching intent
 * carries a FirmwareVersionInfo extra and the latest-firmware fragment otherwise. It sets up the
 * title bar with a back action and, when no band is connected, a repair action that switches to
 * DeviceFirmwareRepairActivity. It registers with EventBus from onCreate to onDestroy, so
 * connection-state events update the state bar and the cover view on the main thread.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.model.bean.FirmwareVersionInfo;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.fragment.DeviceLatestFirmwareFragment;
import com.caltenex.band.my.ui.fragment.DeviceNewFirmwareFragment;
import com.caltenex.band.my.ui.widgets.BleStateBar;
import com.caltenex.band.my.ui.widgets.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFirmwareUpgradeActivity extends CrpBaseActivity {

    /**
     * Intent extra key under which a serialized FirmwareVersionInfo is expected.
     */
    public static final String FIRMWARE_INFO = "firmware_info";
    @BindView(R.id.tb_device_firmware)
    TitleBar tbDeviceFirmware;
    @BindView(R.id.device_firmware_ble_state_bar)
    BleStateBar bleStateBar;
    @BindView(R.id.device_firmware_cover)
    View cover;

    private Context context;
    /**
     * Filled from the intent extra, and null when the activity was started without one.
     */
    public FirmwareVersionInfo firmwareVersionInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_firmware_upgrade);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;
        chooceFrigment(savedInstanceState);
        initTitle();
        // Initial state bar and cover come from the current connection status, and later changes
        // arrive as events.
        setBleStateBarState(BleServiceHelper.getBleConnectionStatus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void chooceFrigment(@Nullable Bundle savedInstanceState) {
        firmwareVersionInfo = (FirmwareVersionInfo) getIntent().getSerializableExtra(FIRMWARE_INFO);
        // The fragment is loaded only on first creation; on recreation it is not loaded again.
        if (savedInstanceState == null) {
            if (firmwareVersionInfo == null) {
                loadRootFragment(R.id.fl_device_firmware_container, DeviceLatestFirmwareFragment.newInstance());
            } else {
                loadRootFragment(R.id.fl_device_firmware_container, DeviceNewFirmwareFragment.newInstance());
            }
        }
    }

    private void initTitle() {
        tbDeviceFirmware.setTitleContent(getString(R.string.device_firmware_update));
        tbDeviceFirmware.setLeftAreaContext(R.drawable.btn_back_selector, "");
        tbDeviceFirmware.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int position) {
                back();
            }
        });
        setTitleRightContent(getString(R.string.repair));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceConnectStateEvent(BleConnectStateEvent event) {
        // maps the connection state of the event to a state of the state bar
        int state = BleServiceHelper.STATUS_CONNECTED;
        // Only codes 1001, 1003 and 1008 change the default, so any other code shows as connected;
        // for example, 1003 maps to STATUS_DISCONNECTED and makes the cover visible.
        switch (event.state) {
            case 1001:
                state = BleServiceHelper.STATUS_CONNECTING;
                break;
            case 1003:
                state = BleServiceHelper.STATUS_DISCONNECTED;
                break;
            case 1008:
                state = BleServiceHelper.STATUS_INIT;
                break;
        }
        setBleStateBarState(state);
    }

    private void setBleStateBarState(int state) {
        bleStateBar.setStateBarState(state, getString(R.string.device_firmware_update));
        // The cover is hidden only in the connected state, and every other state shows it.
        if (state == BleServiceHelper.STATUS_CONNECTED) {
            cover.setVisibility(View.GONE);
        } else {
            cover.setVisibility(View.VISIBLE);
        }
    }

    private void setTitleRightContent(String title) {
        // Checked once at setup: the repair text and its click action are added only when no band
        // is connected at that moment, and a later connection does not remove them.
        if (!BleServiceHelper.isConnected()) {
            tbDeviceFirmware.setRightAreaContext(-1, title);
            if (!TextUtils.isEmpty(title)) {
                tbDeviceFirmware.setOnRightClickListener(new TitleBar.OnRightClickListener() {
                    @Override
                    public void onRightClick(int position) {
                        startActivity(new Intent(context, DeviceFirmwareRepairActivity.class));
                        // The repair screen replaces this one, so back navigation from it does not
                        // return here.
                        finish();
                    }
                });
            }
        }
    }

    private void back() {
        onBackPressedSupport();
    }
}
