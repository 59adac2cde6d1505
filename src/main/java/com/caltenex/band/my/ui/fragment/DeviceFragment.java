/*
 * Drives the device tab. It shows either a bind prompt or the bound band's address, model image,
 * connection state and battery bar, plus a grid of feature options that open other screens. State
 * is read from stored user settings and BleServiceHelper. It is refreshed by EventBus subscribers
 * and by a broadcast receiver whose battery and version replies answer the read commands that
 * getBleDeviceInfo queues for the isTTBand family. Most updates end in setDeviceOptionList, which
 * rebuilds an ordered label-to-icon map; that order must match the grid positions the click
 * listener reads back.
 */
package com.caltenex.band.my.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.connect.BleScanner;
import com.caltenex.band.my.ble.service.BluetoothConnectService;
import com.caltenex.band.my.ble.utils.BleDataSaver;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.ble.yc.manager.CommandQueue;
import com.caltenex.band.my.event.BatterySyncEvent;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.BoundDeviceEvent;
import com.caltenex.band.my.event.DeviceInfoSyncEvent;
import com.caltenex.band.my.event.FirmwareVersionEvent;
import com.caltenex.band.my.event.UpgradeCompletedEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.model.bean.FirmwareVersionInfo;
import com.caltenex.band.my.presenter.CheckFirmwareVersionPresenter;
import com.caltenex.band.my.presenter.impl.CheckFirmwareVersionPresenterImpl;
import com.caltenex.band.my.ui.activity.BindBandActivity;
import com.caltenex.band.my.ui.activity.DeviceFirmwareUpgradeActivity;
import com.caltenex.band.my.ui.activity.DeviceOtherSettingActivity;
import com.caltenex.band.my.ui.activity.DeviceScreenChooceAcivity;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.activity.MessageManageActivity;
import com.caltenex.band.my.ui.activity.SmartAlarmActivity;
import com.caltenex.band.my.ui.adapter.DeviceOptionAdapter;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.ui.view.FirmwareUpgradeView;
import com.caltenex.band.my.ui.widgets.CrpAlertDialog;
import com.caltenex.band.my.ui.widgets.camera.CameraActivity;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.LocaleUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.TaobaoUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.yc.peddemo.a.c;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备首页
 * <p>
 * - 绑定/移除手环
 * - 检测蓝牙状态
 * - 获取电量信息
 * -检测固件更新
 */
public class DeviceFragment extends CrpBaseFragment implements FirmwareUpgradeView {

    /**
     * Request code for the bind screen; onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    public static final int BOUND_DEVICE = 0x6E;
    @BindView(R.id.btn_bound_device)
    Button btnBoundDevice;
    @BindView(R.id.btn_buy_device)
    Button btnBuyDevice;
    @BindView(R.id.unbound_device_area)
    LinearLayout unboundDeviceArea;

    @BindView(R.id.device_base_info_area)
    LinearLayout deviceBaseInfoArea;
    @BindView(R.id.tv_device_mac_addr)
    TextView tvDeviceMacAddr;
    @BindView(R.id.tv_device_battery_precent)
    TextView tvDeviceBatteryPrecent;
    @BindView(R.id.iv_device_battery_precent)
    ImageView ivDeviceBatteryPrecent;
    @BindView(R.id.device_batttery_state)
    RelativeLayout deviceBattteryState;
    @BindView(R.id.tv_device_connect_state)
    TextView tvDeviceConnectState;

    @BindView(R.id.ll_device_area)
    LinearLayout llDeviceArea;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    @BindView(R.id.device_root)
    LinearLayout deviceRoot;
    @BindView(R.id.tv_device_remove_band)
    TextView tvDeviceRemoveBand;

    @BindView(R.id.device_option_list)
    GridView deviceOptionList;

    /**
     * Maps each option label to its icon resource. A LinkedHashMap iterates in insertion order, so
     * the order the adapter shows is the same order the click listener indexes by position.
     */
    private LinkedHashMap<String, Integer> mDeviceOptionRes;

    private DeviceOptionAdapter mDeviceOptionAdapter;

    /**
     * Localized option labels, loaded once in onCreateView. They serve both as map keys and as the
     * values the click listener compares, so they must be set before setDeviceOptionList first
     * runs.
     */
    private String deviceDialChooce;
    private String deviceNotification;
    private String deviceDailyAlarm;
    private String deviceShutter;
    private String deviceOtherSetting;
    private String deviceFirmwareUpdate;

    /**
     * Localized connection texts chosen by getBleConnectState and onDeviceConnectStateEvent.
     */
    private String bleUnopened;
    private String bleConnected;
    private String bleConnecting;
    private String bleDisconnected;

    /**
     * Pixels per battery percent. -1 means the bar width is not yet measured, and setDeviceBattery
     * does nothing until getBatteryWidth stores a positive value.
     */
    private float mBatteryWidthSacle = -1;

    /**
     * Newer firmware reported by the presenter, or null when none is known. While it is non-null,
     * checkFirmwareVersion skips further checks; it is cleared after an upgrade completes or the
     * band is removed.
     */
    private FirmwareVersionInfo mFirmwareVersionInfo;
    private CheckFirmwareVersionPresenter mFirmwareVersionPresenter;

    /**
     * Receives only the two actions added in registerTTBatteryBroadcast. A battery reply is stored
     * and drawn; a version reply is saved to user settings.
     */
    private BroadcastReceiver mTTBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.equals(action, c.ab)) {
                // Defaults to -1 when the intent lacks the extra, and that value is then stored
                // and shown like any other.
                int battery = intent.getIntExtra("get_ble_battery", -1);
                updateDeviceBattery(battery);
            } else if (TextUtils.equals(action, c.ac)){
                String version = intent.getStringExtra("get_ble_version");
                LogUtils.d("verison: " + version);
                UserInfoUtils.setDeviceFirmwareVersion(version);
            }

            // Runs once per received reply, whichever action it was, matching the battery and
            // version reads queued in getBleDeviceInfo.
            CommandQueue.getInstance().sendCmdComplete();
        }
    };

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static DeviceFragment newInstance() {
        Bundle bundle = new Bundle();
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so each view lifetime registers exactly
        // once; EventBus rejects registering the same subscriber twice when the view is recreated.
        EventBus.getDefault().register(this);

        mDeviceOptionRes = new LinkedHashMap<>();

        deviceDialChooce = getString(R.string.device_dial_chooce);
        deviceNotification = getString(R.string.device_notification);
        deviceDailyAlarm = getString(R.string.device_daily_alarm);
        deviceShutter = getString(R.string.device_shutter);
        deviceOtherSetting = getString(R.string.device_other_setting);
        deviceFirmwareUpdate = getString(R.string.device_firmware_update);

        bleUnopened = getString(R.string.bluetooth_unopened);
        bleConnected = getString(R.string.ble_state_connected);
        bleConnecting = getString(R.string.ble_state_connecting);
        bleDisconnected = getString(R.string.ble_state_disconnected);

        // The host activity is cast to HomeActivity, so this fragment must live there. The
        // presenter reports back through this class's FirmwareUpgradeView methods.
        mFirmwareVersionPresenter = new CheckFirmwareVersionPresenterImpl((HomeActivity) getActivity(), this);

        registerTTBatteryBroadcast();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Balances the registerReceiver call made from onCreateView.
        getContext().unregisterReceiver(mTTBatteryReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BOUND_DEVICE && resultCode == Activity.RESULT_OK) {
            setDeviceInfo();
            // This fragment also receives the event, and onDeviceBoundDevice rebuilds the option
            // list.
            EventBus.getDefault().post(new BoundDeviceEvent(true));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On becoming visible, requests fresh battery and version data from the band, measures the
        // battery bar once, then redraws the state text and battery.
        if (!hidden) {
            getBleDeviceInfo();
            getBatteryWidth();

            getBleConnectState();
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Called by the base fragment on first initialization. It loads connection state,
        // bound-device info, buy button visibility and the option grid.
        super.onLazyInitView(savedInstanceState);

        getBleConnectState();

        setDeviceInfo();
        setBuyDeviceVisibility();
        setDeviceOptionList();
    }

    private void registerTTBatteryBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(c.ab);
        filter.addAction(c.ac);
        getContext().registerReceiver(mTTBatteryReceiver, filter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBoundDevice(BoundDeviceEvent event) {
        // Only binding triggers a rebuild here; removeBand rebuilds the list itself.
        if (event.isBound) {
            setDeviceOptionList();
        }
    }

    /**
     * 设备状态发生变化时触发
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectStateEvent(BleConnectStateEvent event) {
        String connectState = null;
        // Any code other than these four leaves connectState null, and setDeviceConnectState then
        // keeps the previous text.
        switch (event.state) {
            case 1001:
                connectState = bleConnecting;
                break;
            case 1003:
                connectState = bleDisconnected;
                break;
            case 1004:
                connectState = bleConnected;
                // The dial and shutter checks depend on the live service and the stored firmware
                // version, so the options are rebuilt once connected.
                setDeviceOptionList();
                break;
            case 1008:
                connectState = bleUnopened;
                break;
            default:
                break;
        }

        setDeviceConnectState(connectState);
        // The battery drawables differ between connected and disconnected states, so the battery
        // is redrawn on every state change.
        setDeviceBattery();
    }

    /**
     * 设备信息同步事件触发
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoSyncEvent(DeviceInfoSyncEvent event) {
        setDeviceBattery();
        checkFirmwareVersion();
    }

    /**
     * 设备电量同步是触发
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBatterySyncEvent(BatterySyncEvent event) {
        byte[] battery = event.data;
        // Only the first byte is used as the percentage; a null or empty payload is ignored.
        if (battery != null && battery.length > 0) {
            updateDeviceBattery(battery[0]);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceFirmwareVersionEvent(FirmwareVersionEvent event) {
        checkFirmwareVersion();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBDeviceDfuSuccessEvent(UpgradeCompletedEvent event) {
        // Clearing the cached info removes the update marker and lets the next sync check again.
        mFirmwareVersionInfo = null;
        setDeviceOptionList();
    }

    @OnClick({R.id.btn_bound_device, R.id.btn_buy_device, R.id.tv_device_remove_band})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bound_device:
                startActivityForResult(new Intent(getActivity(), BindBandActivity.class), BOUND_DEVICE);
                break;
            case R.id.btn_buy_device:
                // Opens a fixed store listing through a helper.
                TaobaoUtils.openTaobao(getContext(), "item.taobao.com/item.htm?id=537330030308");
                break;
            case R.id.tv_device_remove_band:
                removeBand();
                break;
            default:
                break;
        }
    }

    private void removeBand() {
        // The dialog is shown before its title and listeners are set; nothing changes until the
        // user picks a button.
        CrpAlertDialog dialog = new CrpAlertDialog(getContext(), 1);
        dialog.show();
        dialog.setCrpTitleText(getString(R.string.remove_band_hint));
        dialog.setCancelClickListener(new CrpAlertDialog.OnCrpClickListener() {
            @Override
            public void onClick(CrpAlertDialog crpAlertDialog) {
                crpAlertDialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new CrpAlertDialog.OnCrpClickListener() {
            @Override
            public void onClick(CrpAlertDialog crpAlertDialog) {
                // Confirm path: stops the connection service first, then resets the stored sync
                // dates and every bound-band field, so later reads treat the app as unbound.
                BleServiceHelper.stopBluetoothConnectService(getContext());

                UserInfoUtils.setSyncPastStepDate(0L);
                UserInfoUtils.setSyncPastSleepDate(0L);
                UserInfoUtils.setBoundMacAddr("");
                UserInfoUtils.setWechatQrticket("");
                UserInfoUtils.setBoundDeviceScanName("");
                UserInfoUtils.setDeviceFirmwareVersion("");
                UserInfoUtils.setSendAllAlarmOfTTStatus(false);

                BleScanner.getInstance(getContext()).removeBond();

                // setDeviceInfo now finds an empty address and shows the unbound layout. Clearing
                // the firmware info before setDeviceOptionList runs makes the adapter drop the
                // update marker.
                setDeviceInfo();
                mFirmwareVersionInfo = null;

                // onDeviceBoundDevice ignores false, which is why the list is rebuilt explicitly
                // on the next lines.
                EventBus.getDefault().post(new BoundDeviceEvent(false));
                setDeviceOptionList();

                crpAlertDialog.dismiss();
            }
        });
    }

    /**
     * Chooses between the unbound and bound layouts based only on the stored MAC address. When a
     * band is bound, its scan name picks the model image and product name.
     */
    private void setDeviceInfo() {
        String macAddr = UserInfoUtils.getBoundMacAddr();
        if (TextUtils.isEmpty(macAddr)) {
            tvDeviceRemoveBand.setVisibility(View.GONE);
            deviceBaseInfoArea.setVisibility(View.GONE);
            unboundDeviceArea.setVisibility(View.VISIBLE);
            llDeviceArea.setBackgroundResource(R.drawable.img_nodevice);
        } else {
            tvDeviceRemoveBand.setVisibility(View.VISIBLE);
            deviceBaseInfoArea.setVisibility(View.VISIBLE);
            unboundDeviceArea.setVisibility(View.GONE);

            tvDeviceMacAddr.setText(macAddr);

            String deviceName = UserInfoUtils.getBoundDeviceScanName();
            llDeviceArea.setBackgroundResource(DeviceModelUtils.getDeviceProductImg(deviceName, true));
            tvDeviceName.setText(DeviceModelUtils.getDeviceProductName(deviceName));

        }
    }

    /**
     * 获取蓝牙连接状态
     */
    private void getBleConnectState() {
        String connectState = null;
        int status = BleServiceHelper.getBleConnectionStatus();
        // Statuses not listed leave connectState null, so the displayed text stays unchanged.
        switch (status) {
            case BleServiceHelper.STATUS_INIT:
                connectState = bleUnopened;
                break;
            case BleServiceHelper.STATUS_CONNECTED:
                connectState = bleConnected;
                break;
            case BleServiceHelper.STATUS_DISCONNECTED:
                connectState = bleDisconnected;
                break;
            case BleServiceHelper.STATUS_CONNECTING:
                connectState = bleConnecting;
                break;
            case BleServiceHelper.STATUS_STOPPED:
                connectState = bleConnected;
                break;
            default:
                break;
        }
        setDeviceConnectState(connectState);
        setDeviceBattery();
    }

    private void setBuyDeviceVisibility() {
        // The buy button is removed unless LocaleUtils.isHide() returns true; in that case it
        // keeps the visibility set by the layout.
        if (!LocaleUtils.isHide()) {
            btnBuyDevice.setVisibility(View.GONE);
        }
    }

    private void setDeviceConnectState(String state) {
        if (!TextUtils.isEmpty(state)) {
            tvDeviceConnectState.setText(state);
        }
    }

    private void setDeviceOptionList() {
        // The isTTBand family always gets the same four options. Other bands always get
        // notification, alarm, settings and firmware update, with dial and shutter added only when
        // their checks pass. Insertion order sets the grid order: with both checks false, the grid
        // is notification, alarm, settings, update.
        if (DeviceModelUtils.isTTBand()) {
            mDeviceOptionRes.clear();
            mDeviceOptionRes.put(deviceNotification, R.drawable.btn_notification_selector);
            mDeviceOptionRes.put(deviceDailyAlarm, R.drawable.btn_alarm_selector);
            mDeviceOptionRes.put(deviceShutter, R.drawable.btn_shutter_selector);
            mDeviceOptionRes.put(deviceOtherSetting, R.drawable.btn_device_setting_selector);

        } else {
            mDeviceOptionRes.clear();
            if (checkDialChooceStatus()) {
                mDeviceOptionRes.put(deviceDialChooce, R.drawable.btn_dial_selector);
            }
            mDeviceOptionRes.put(deviceNotification, R.drawable.btn_notification_selector);
            mDeviceOptionRes.put(deviceDailyAlarm, R.drawable.btn_alarm_selector);
            if (chechkShutterStatus()) {
                mDeviceOptionRes.put(deviceShutter, R.drawable.btn_shutter_selector);
            }
            mDeviceOptionRes.put(deviceOtherSetting, R.drawable.btn_device_setting_selector);
            mDeviceOptionRes.put(deviceFirmwareUpdate, R.drawable.btn_firmware_update_selector);
        }

        // The first call builds the adapter from the map and attaches the click listener. Later
        // calls pass a fresh entry list and whether firmware info is cached, so the update option
        // can be flagged.
        if (mDeviceOptionAdapter == null) {
            mDeviceOptionAdapter = new DeviceOptionAdapter(getContext(), mDeviceOptionRes);
            deviceOptionList.setAdapter(mDeviceOptionAdapter);
            deviceOptionList.setOnItemClickListener(mDeviceOptionListener);
        } else {
            mDeviceOptionAdapter.setFirmwareUpdate(mFirmwareVersionInfo != null);
            mDeviceOptionAdapter.updateOptionData(new ArrayList<>(mDeviceOptionRes.entrySet()));
        }
    }

    private AdapterView.OnItemClickListener mDeviceOptionListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Turns the position back into a label by rebuilding the entry list from the same map.
            // This holds because the adapter received that same order at the last rebuild.
            String optionName = new ArrayList<>(mDeviceOptionRes.entrySet()).get(position).getKey();

            Intent intent = new Intent();

            if (TextUtils.equals(optionName, deviceDialChooce)) {
                intent.setClass(getContext(), DeviceScreenChooceAcivity.class);
            } else if (TextUtils.equals(optionName, deviceNotification)) {
                intent.setClass(getContext(), MessageManageActivity.class);
            } else if (TextUtils.equals(optionName, deviceDailyAlarm)) {
                intent.setClass(getContext(), SmartAlarmActivity.class);
            } else if (TextUtils.equals(optionName, deviceShutter)) {
                intent.setClass(getContext(), CameraActivity.class);
            } else if (TextUtils.equals(optionName, deviceOtherSetting)) {
                intent.setClass(getContext(), DeviceOtherSettingActivity.class);
            } else if (TextUtils.equals(optionName, deviceFirmwareUpdate)) {
                intent.setClass(getContext(), DeviceFirmwareUpgradeActivity.class);
                // Hands the cached firmware info, null if none was found, to the upgrade screen.
                intent.putExtra("firmware_info", mFirmwareVersionInfo);
            }

            getContext().startActivity(intent);
        }
    };

    /**
     * Returns true only when a band is bound, the service instance exists, and its
     * runFirmwareVersion equals 2002.
     */
    private boolean checkDialChooceStatus() {
        boolean isNeedDialChooce;

        BluetoothConnectService service = BluetoothConnectService.getInstance();

        if (TextUtils.isEmpty(UserInfoUtils.getBoundMacAddr())) {
            isNeedDialChooce = false;
        } else if (service == null) {
            isNeedDialChooce = false;
        } else {
            isNeedDialChooce = service.runFirmwareVersion == 2002;
        }

        return isNeedDialChooce;
    }

    /**
     * Returns false when there is no bound address or no stored version, and true for the isTTBand
     * family. Otherwise the result comes from parsing the version string.
     */
    private boolean chechkShutterStatus() {
        boolean isSupportShutterStatus = false;

        String macAddr = UserInfoUtils.getBoundMacAddr();
        if (TextUtils.isEmpty(macAddr)) {
            return false;
        }

        String versionCodeUnParse = UserInfoUtils.getDeviceFirmwareVersion();
        if (TextUtils.isEmpty(versionCodeUnParse)) {
            return false;
        }

        if (DeviceModelUtils.isTTBand()) {
            return true;
        }

        Matcher matcher = Pattern.compile("\\d+").matcher(versionCodeUnParse);
        List<Integer> versionCodes = new ArrayList<>();

        while (matcher.find()) {
            versionCodes.add(Integer.valueOf(matcher.group(0)));
        }

        // At least four numbers are required; with fewer the result stays false.
        if (versionCodes.size() > 3) {
            int variableCode = versionCodes.get(1);
            int majorVersionCode = versionCodes.get(2);
            int minorVersionCode = versionCodes.get(3);

            // Combines the three numbers into one code; for example, [0, 1, 1, 8] gives 8 + 1*10 +
            // 1*100 = 118.
            int firmwareVesrionCode = minorVersionCode + (majorVersionCode * 10) + (variableCode * 100);

            // Strings containing "NC" need 118 or more; all others need 110. So a code of 112
            // passes only when "NC" is absent.
            if (versionCodeUnParse.contains("NC")) {
                if (firmwareVesrionCode >= 118) {
                    isSupportShutterStatus = true;
                }
            } else {
                if (firmwareVesrionCode >= 110) {
                    isSupportShutterStatus = true;
                }
            }
        }

        return isSupportShutterStatus;
    }

    private void updateDeviceBattery(int battery) {
        // Stores the value first, because setDeviceBattery reads the battery back from user
        // settings.
        BleDataSaver.saveDeviceBattery(battery);
        setDeviceBattery();
    }

    private void setDeviceBattery() {
        // Skips drawing until getBatteryWidth has measured the bar.
        if (mBatteryWidthSacle <= 0) {
            return;
        }

        int deviceBattery = UserInfoUtils.getDeviceBattery();

        if (BleServiceHelper.isConnected()) {
            deviceBattteryState.setBackgroundResource(R.drawable.ic_battery_0);
            ivDeviceBatteryPrecent.setBackgroundResource(R.drawable.ic_battery_1);
        } else {
            deviceBattteryState.setBackgroundResource(R.drawable.ic_battery_d_0);
            ivDeviceBatteryPrecent.setBackgroundResource(R.drawable.ic_battery_d_1);
        }

        tvDeviceBatteryPrecent.setText(deviceBattery + "%");

        ViewGroup.LayoutParams layoutParams = ivDeviceBatteryPrecent.getLayoutParams();
        // Width equals percent times pixels per percent. For example, a measured width of 200 px
        // gives a scale of 2.0, so 45% draws 90 px and 100% fills the bar.
        layoutParams.width = (int) (deviceBattery * mBatteryWidthSacle);
        ivDeviceBatteryPrecent.setLayoutParams(layoutParams);
    }

    private void getBatteryWidth() {
        if (mBatteryWidthSacle > 0) {
            return;
        }

        // Posting defers the read until the view is laid out and reports its real width. If that
        // width is 0, the scale stays 0, drawing stays skipped, and the next call posts again.
        ivDeviceBatteryPrecent.post(new Runnable() {
            @Override
            public void run() {
                mBatteryWidthSacle = ivDeviceBatteryPrecent.getWidth() / 100f;
                setDeviceBattery();
            }
        });
    }

    private void getBleDeviceInfo() {
        // For the isTTBand family, queues two reads whose replies arrive through
        // mTTBatteryReceiver. Other bands get a one-byte command posted as a BleCmdEvent.
        if (DeviceModelUtils.isTTBand()) {
            CommandQueue commandQueue = CommandQueue.getInstance();
            commandQueue.insertCmdQueue(new CommandPacket(null, CommandQueue.CMD_READ_BATTERY));
            commandQueue.insertCmdQueue(new CommandPacket(null, CommandQueue.CMD_READ_VERSION));
        } else {
            byte[] data = new byte[1];
            data[0] = 0x12;
            EventPoster.postBleCmd(new BleCmdEvent(8195, data));
        }
    }

    private void checkFirmwareVersion() {
        // Skipped while a newer version is cached. Otherwise the list is rebuilt, then the
        // presenter is asked with the token and stored version, and it answers through
        // newFirmwareVersionInfo.
        if (mFirmwareVersionInfo == null) {
            String token = UserInfoUtils.getToken();
            String firmwareVersionCode = UserInfoUtils.getDeviceFirmwareVersion();
            setDeviceOptionList();
            mFirmwareVersionPresenter.checkFirmwareVersion(token, firmwareVersionCode);
        }
    }



    /**
     * Download results are not used by this screen.
     */
    @Override
    public void onDownloadSuccess(String firmwarePath) {
        // no-op
    }

    @Override
    public void onDownloadFailure() {
        // no-op
    }

    @Override
    public void newFirmwareVersionInfo(FirmwareVersionInfo versionInfo) {
        // Caches the info and rebuilds the list, so the adapter marks the update option and a
        // click passes this info along.
        mFirmwareVersionInfo = versionInfo;
        setDeviceOptionList();
    }

    @Override
    public void currentLatestVersion() {
        // no-op
    }
}
