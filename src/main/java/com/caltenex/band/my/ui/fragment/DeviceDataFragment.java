/*
 * Hosts the band data pages (sport, sleep and, on rate-capable bands, heart rate) in a ViewPager
 * under a pull-to-refresh layout, with a title naming the page and a status line showing either
 * the Bluetooth connection state or how long ago the current page's data was last stored. EventBus
 * events drive most updates: refresh progress, binding changes, firmware version, connection state
 * and heart-rate measurement. Pulling down starts a sync for the current page, by queueing a
 * command on CommandQueue for TT bands or by posting a BLE command event and calling PastDataSync
 * for others. The flag isRefreshUiReset ties these together: cleared when a refresh begins and set
 * again on UI_RESET, it gates new refreshes and how connection events end one.
 */
package com.caltenex.band.my.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.data.entity.RateRecord;
import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.service.BluetoothConnectService;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.ble.utils.PastDataSync;
import com.caltenex.band.my.ble.yc.manager.BleStatus;
import com.caltenex.band.my.ble.yc.manager.CommandQueue;
import com.caltenex.band.my.ble.yc.manager.SleepDataUpdater;
import com.caltenex.band.my.db.dao.RateRecordDao;
import com.caltenex.band.my.db.dao.SleepRecordDao;
import com.caltenex.band.my.db.dao.SportRecordDao;
import com.caltenex.band.my.db.dao.impl.RateRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.SleepRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;
import com.caltenex.band.my.event.PullRefreshStateEvent;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.BoundDeviceEvent;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.FirmwareVersionEvent;
import com.caltenex.band.my.event.RateMeasureEvent;
import com.caltenex.band.my.event.SyncDataEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.ui.activity.RuningActivity;
import com.caltenex.band.my.ui.activity.UserDataActivity;
import com.caltenex.band.my.ui.adapter.DeviceDataFragmentAdapter;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.ui.header.CrpMaterialHeader;
import com.caltenex.band.my.ui.view.MainView;
import com.caltenex.band.my.utils.DateUtils2;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.LocaleUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.DensityUtils;
import com.yc.peddemo.sdk.b_2;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceDataFragment extends CrpBaseFragment implements MainView {

    @BindView(R.id.ptr_device_data)
    PtrFrameLayout ptrDeviceData;
    /**
     * Page fragments in order: index 0 sport, 1 sleep, 2 rate; the pager index is read throughout
     * as this order.
     */
    private List<Fragment> mFragemntList;
    private DeviceDataFragmentAdapter mDeviceDataFragmentAdapter;
    /**
     * Request code for the enable-Bluetooth prompt, matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    @BindView(R.id.btn_run)
    Button btnRun;
    @BindView(R.id.device_data_indicator)
    CircleIndicator deviceDataIndicator;
    @BindView(R.id.device_data_viewpager)
    ViewPager deviceDataViewpager;
    public SportRecordDao mSportRecordDao;
    public SleepRecordDao mSleepRecordDao;
    public RateRecordDao mRateRecordDao;
    @BindView(R.id.tv_device_data_name)
    TextView tvDeviceDataName;
    @BindView(R.id.tv_device_data_status)
    TextView tvDeviceDataStatus;
    /**
     * False from REFRESH_BEGIN until UI_RESET; while false no new pull-to-refresh may start.
     */
    private boolean isRefreshUiReset = true;
    /**
     * Lets updateBleConnectState show the enable-Bluetooth prompt at most once per fragment
     * instance.
     */
    private boolean isShowBluetooth = true;

    public static DeviceDataFragment newInstance() {
        Bundle args = new Bundle();
        DeviceDataFragment fragment = new DeviceDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_device_data, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);

        // These DAOs are read by updateSyncTime to find the newest stored record for each page.
        mSportRecordDao = new SportRecordDaoImpl();
        mSleepRecordDao = new SleepRecordDaoImpl();
        mRateRecordDao = new RateRecordDaoImpl();
        mFragemntList = new ArrayList<>();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBleConnectStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 开启蓝牙结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            LogUtils.d("bluetooth start");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initLazyView();
    }

    /**
     * Builds the pager, indicator and refresh header; it runs from onLazyInitView, after
     * onCreateView has bound the views.
     */
    protected void initLazyView() {
        // The page list is filled before the adapter is built on it.
        updateDeviceDataFragment();
        mDeviceDataFragmentAdapter = new DeviceDataFragmentAdapter(getChildFragmentManager(), mFragemntList);
        deviceDataViewpager.setAdapter(mDeviceDataFragmentAdapter);
        // With at most three pages, a limit of two keeps every page alive whichever one is shown.
        deviceDataViewpager.setOffscreenPageLimit(2);
        deviceDataIndicator.setViewPager(deviceDataViewpager);
        // Lets the indicator dots follow page count changes when notifyDeviceDataFragmentChanged
        // adds or drops the rate page.
        mDeviceDataFragmentAdapter.registerDataSetObserver(deviceDataIndicator.getDataSetObserver());
        deviceDataViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setDeviceDataTitle(position);

                updateSyncTime();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        final CrpMaterialHeader header = new CrpMaterialHeader(getContext());
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Header padding of 15 dp above and 10 dp below the spinner.
        header.setPadding(0, DensityUtils.dp2px(15.0F), 0, DensityUtils.dp2px(10.0F));
        header.setPtrFrameLayout(ptrDeviceData);

        ptrDeviceData.setHeaderView(header);
        ptrDeviceData.addPtrUIHandler(header);

        // The library's close animation durations, in milliseconds.
        ptrDeviceData.setDurationToClose(200);
        ptrDeviceData.setDurationToCloseHeader(600);
        /**
         *水平滑动支持
         */
        ptrDeviceData.disableWhenHorizontalMove(true);

        ptrDeviceData.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the rate page (index 2) is not shown, no earlier
                // refresh is still running, and the band is connected.
                return deviceDataViewpager.getCurrentItem() != 2 && isRefreshUiReset
                        && BleServiceHelper.isConnected();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                syncData();
            }

        });

        // The page-change listener fires only on changes, so the first page's title is set here
        // directly.
        setDeviceDataTitle(0);

        setRunVisibilityforLocal();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again: recompute the status line from the current connection.
        if (!hidden) {
            updateBleConnectStatus();
        }
    }

    @OnClick({R.id.btn_run, R.id.btn_device_data_details})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_run:
                Intent intentSchedule = new Intent(getContext(), RuningActivity.class);
                startActivity(intentSchedule);
                break;
            case R.id.btn_device_data_details:
                skipUserDataParticulars();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshStateEvent(PullRefreshStateEvent refreshStateEvent) {
        // Text stays null for UI_RESET and unknown states, and the empty check below then leaves
        // the title alone.
        String statusText = null;
        switch (refreshStateEvent.state) {
            case REFRESH_PREPARE:
                statusText = getString(R.string.pull_refresh_orepare);
                break;
            case REFRESH_COMPLETE:
                statusText = getString(R.string.pull_refreshable);
                break;
            case REFRESH_BEGIN:
                isRefreshUiReset = false;
                statusText = getString(R.string.pull_refresh_begin);
                break;
            case UI_RESET:
                // LEISURE shows the time since the last stored record, and the flag below allows
                // refreshing again.
                setBleConnectState(BleConnectState.LEISURE);
                isRefreshUiReset = true;
                break;
            default:
                LogUtils.d("---------");
                break;
        }

        if (!TextUtils.isEmpty(statusText)) {
            setTitleBleConnectStatus(statusText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBoundDevice(BoundDeviceEvent event) {
        if (event.isBound) {
            updateBleConnectState();
        } else {
            /**
             * 解绑后，停止刷新
             */
            ptrDeviceData.refreshComplete();
        }

        // Binding changes the band and so whether the rate page exists, so the page list is
        // rebuilt and the pager returns to page 0, which is always present.
        notifyDeviceDataFragmentChanged();
        deviceDataViewpager.setCurrentItem(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceFirmwareVersionEvent(FirmwareVersionEvent event) {
        // Rebuilds the pages so the rate page follows DeviceModelUtils.isRateBand() for the
        // current device.
        notifyDeviceDataFragmentChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceRateMeasureEvent(RateMeasureEvent event) {
        /**
         * 切换到心率界面
         */
        deviceDataViewpager.setCurrentItem(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceConnectStateEvent(BleConnectStateEvent event) {
        // Kept for codes not matched below, and for 1005 to 1007 when a refresh has begun but the
        // layout is no longer refreshing.
        BleConnectState bleConnectState = BleConnectState.CONNECTING;

        switch (event.state) {
            case 1001:
                bleConnectState = BleConnectState.CONNECTING;
                break;
            case 1003:
                bleConnectState = BleConnectState.DISCONNECTED;
                break;
            case 1004:
                BluetoothConnectService connectService = BluetoothConnectService.getInstance();

                boolean isSyncSleepOk = false;
                if (connectService != null) {
                    /**
                     * 标记睡眠是否查询完毕
                     */
                    isSyncSleepOk = connectService.isSyncSleepOk();
                }

                // Connected: the idle status only once sleep sync has finished; with no service
                // instance isSyncSleepOk stays false and SYNCING is shown.
                bleConnectState = isSyncSleepOk ? BleConnectState.LEISURE : BleConnectState.SYNCING;
                break;
            case 1005:
            case 1006:
            case 1007:
                // With no refresh under way these codes show the idle status; during a refresh
                // they end the spinner and return, leaving the status line unchanged here.
                if (isRefreshUiReset) {
                    bleConnectState = BleConnectState.LEISURE;
                } else if (ptrDeviceData.isRefreshing()) {
                    ptrDeviceData.refreshComplete();
                    return;
                }
                break;
            case 1008:
                bleConnectState = BleConnectState.UNOPENED;
                break;
            default:
                break;
        }

        setBleConnectState(bleConnectState);
    }

    private void syncData() {
        int item = deviceDataViewpager.getCurrentItem();

        /**
         * 下拉刷新同步心率
         */
        if (item == 2) {
            // The rate page syncs by posting SyncDataEvent and sends no command from here.
            EventPoster.postEvent(new SyncDataEvent());
            return;
        }

        // TT bands take commands through CommandQueue; other bands get a BLE command event and
        // then a fetch of past data through PastDataSync.
        if (DeviceModelUtils.isTTBand()) {
            CommandPacket commandPacket = null;
            switch (item) {
                case 0:
                    commandPacket = new CommandPacket(null, CommandQueue.CMD_SYNC_STEP);
                    break;
                case 1:
                    commandPacket = new CommandPacket(null, CommandQueue.CMD_SYNC_SLEEP);
                    break;
                default:
                    break;
            }
            insertTTCmdQueue(commandPacket);
        } else {
            switch (item) {
                case 0:
                    sendSyncDataEvent(8196);
                    PastDataSync.getPastSteps();
                    break;
                case 1:
                    sendSyncDataEvent(8197);
                    PastDataSync.getPastSleep();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Appends the packets to the shared CommandQueue in argument order; a null array is ignored.
     */
    private void insertTTCmdQueue(CommandPacket... commandPackets) {
        if (commandPackets == null) {
            return;
        }

        CommandQueue commandQueue = CommandQueue.getInstance();
        for (CommandPacket commandPacket : commandPackets) {
            commandQueue.insertCmdQueue(commandPacket);
        }
    }

    /**
     * Posts the command code with no payload through EventPoster.
     */
    public void sendSyncDataEvent(int cmd) {
        EventPoster.postBleCmd(new BleCmdEvent(cmd, null));
    }

    /**
     * Maps a state to its status string; LEISURE instead shows the time since the last stored
     * record and writes no state text.
     */
    private void setBleConnectState(BleConnectState bleConnectState) {
        String statusText = null;
        switch (bleConnectState) {
            case UNBOUND:
                statusText = (getString(R.string.ble_state_unpaired));
                break;
            case DISCONNECTED:
                statusText = (getString(R.string.ble_state_disconnected));
                break;
            case CONNECTING:
                statusText = (getString(R.string.ble_state_connecting));
                break;
            case SYNCING:
                statusText = (getString(R.string.ble_state_synchronizing));
                break;
            case UNOPENED:
                statusText = (getString(R.string.bluetooth_unopened));
                break;
            case LEISURE:
                updateSyncTime();
                return;
            default:
                break;
        }

        setTitleBleConnectStatus(statusText);
    }

    /**
     * Writes only non-empty text that differs from what is shown, so null or empty input never
     * clears the line.
     */
    private void setTitleBleConnectStatus(String status) {
        if (!TextUtils.isEmpty(status)){
            if (!TextUtils.equals(status, tvDeviceDataStatus.getText().toString())) {
                tvDeviceDataStatus.setText(status);
            }
        }
    }

    /**
     * Connected: show the sync age; otherwise derive the state from the connection helper.
     */
    private void updateBleConnectStatus() {
        if (BleServiceHelper.isConnected()) {
            updateSyncTime();
        } else {
            updateBleConnectState();
        }
    }

    /**
     * Does nothing when not connected. On each page a TT band whose sync has not finished shows
     * SYNCING; otherwise the newest stored record's date is formatted by
     * DateUtils2.getBetweenTime, and with no record statusText stays null and the title is left as
     * it was, except on the rate page.
     */
    private void updateSyncTime() {
        if (BleServiceHelper.isConnected()) {
            String statusText = null;
            int item = deviceDataViewpager.getCurrentItem();
            /**
             * 更新计步最后同步时间
             */
            if (item == 0) {
                if (DeviceModelUtils.isTTBand()) {
                    if (!BleStatus.isStepSyncOk()) {
                        setBleConnectState(BleConnectState.SYNCING);
                        return;
                    }
                }

                SportRecord lastSportRecord = mSportRecordDao.getLatelySportRecord();
                if (lastSportRecord != null) {
                    statusText = DateUtils2.getBetweenTime(lastSportRecord.getDate(), false);
                }
            } else if (item == 1) {
                /**
                 * 更新睡眠最后同步时间
                 */
                if (DeviceModelUtils.isTTBand()) {
                    if (!BleStatus.isSleepSyncOk()) {
                        setBleConnectState(BleConnectState.SYNCING);
                        return;
                    }
                }

                SleepRecord sleepRecord = mSleepRecordDao.getLatelySleepRecord();
                if (sleepRecord != null) {
                    // Sleep records are formatted with the flag true, step and rate records with
                    // false.
                    statusText = DateUtils2.getBetweenTime(sleepRecord.getDate(), true);
                }
            } else if (item == 2) {
                /**
                 * 更新心率最后同步时间
                 */
                RateRecord rateRecord = mRateRecordDao.getLastRateRecord();
                if (rateRecord != null) {
                    statusText = DateUtils2.getBetweenTime(rateRecord.getDate(), false);
                } else {
                    if (BleServiceHelper.isConnected()) {
                        // Sets the text directly, because setTitleBleConnectStatus ignores null
                        // and could not clear the line.
                        tvDeviceDataStatus.setText(null);
                    } else {
                        updateBleConnectState();
                    }
                }
            }
            setTitleBleConnectStatus(statusText);
        }
    }

    private void setDeviceDataTitle(int item) {
        switch (item) {
            case 0:
                tvDeviceDataName.setText(R.string.sport);
                break;
            case 1:
                tvDeviceDataName.setText(R.string.sleep);
                break;
            case 2:
                tvDeviceDataName.setText(R.string.rate);
                break;
            default:
                break;
        }
    }

    private void updateBleConnectState() {
        // Turns the helper's connection status into a status line and, for some statuses, an
        // action.
        int bleConnectionStatus = BleServiceHelper.getBleConnectionStatus();
        switch (bleConnectionStatus) {
            case BleServiceHelper.STATUS_INIT:
                // Bluetooth not on: prompt to enable it once, then keep showing UNOPENED.
                if (isShowBluetooth) {
                    openBluetooth();
                    isShowBluetooth = false;
                }
                setBleConnectState(BleConnectState.UNOPENED);
                break;
            case BleServiceHelper.STATUS_UNBOUND:
                setBleConnectState(BleConnectState.UNBOUND);
                break;
            case BleServiceHelper.STATUS_CONNECTED:
                setBleConnectState(BleConnectState.LEISURE);
                break;
            case BleServiceHelper.STATUS_DISCONNECTED:
                setBleConnectState(BleConnectState.DISCONNECTED);
                // Disconnected or stopped: hook the TT SDK listeners first, then start the
                // connection service.
                setTTDataChangeListener();
                BleServiceHelper.startBluetoothConnectService(getContext());
                break;
            case BleServiceHelper.STATUS_CONNECTING:
                setBleConnectState(BleConnectState.CONNECTING);
                break;
            case BleServiceHelper.STATUS_STOPPED:
                setBleConnectState(BleConnectState.CONNECTING);
                setTTDataChangeListener();
                BleServiceHelper.startBluetoothConnectService(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到用户个人数据详情
     */
    @Override
    public void skipUserDataParticulars() {
        Intent intent = new Intent();
        intent.setClass(getContext(), UserDataActivity.class);
        // The current page index (0 sport, 1 sleep, 2 rate) is passed as user_data_type.
        intent.putExtra("user_data_type", deviceDataViewpager.getCurrentItem());
        startActivity(intent);
    }

    private void openBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Opens the system prompt to turn Bluetooth on; the answer comes back to onActivityResult
        // with REQUEST_ENABLE_BT.
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    private void setRunVisibilityforLocal() {
        // The run button is hidden when LocaleUtils.isHide() returns false and left as laid out
        // otherwise.
        if (!LocaleUtils.isHide()) {
            btnRun.setVisibility(View.GONE);
        }
    }

    private void setTTDataChangeListener() {
        // Only TT bands use the b_2 SDK: sleep data is refreshed, then the SDK's step, sleep and
        // rate callbacks are set to listeners taken from each page fragment's newInstance().
        if (DeviceModelUtils.isTTBand()) {
            /**
             * 实时更新睡眠数据
             */
            SleepDataUpdater.getInstance().updateSleepData();
            /**
             * 运动数据变化监听
             */
            b_2 pedometerSdk = b_2.getInstance(getContext());

            pedometerSdk.setOnStepChangeListener(DeviceSportFragment.newInstance().mOnStepChangeListener);

            pedometerSdk.setOnSleepChangeListener(DeviceSleepFragment.newInstance().mOnSlepChangeListener);

            pedometerSdk.setOnRateListener(DeviceRateFragment.newInstance().mOnRateChangeListener);
        }
    }

    /**
     * Before initLazyView has run there is no adapter yet; it is then built on the list made here.
     */
    private void notifyDeviceDataFragmentChanged() {
        updateDeviceDataFragment();
        if (mDeviceDataFragmentAdapter != null) {
            mDeviceDataFragmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the same list object in place rather than replacing it, since this reference was
     * handed to the adapter in initLazyView; the rate page is added only when
     * DeviceModelUtils.isRateBand() is true.
     */
    private void updateDeviceDataFragment() {
        mFragemntList.clear();
        mFragemntList.add(DeviceSportFragment.newInstance());
        mFragemntList.add(DeviceSleepFragment.newInstance());
        if (DeviceModelUtils.isRateBand()) {
            mFragemntList.add(DeviceRateFragment.newInstance());
        }
    }
}
