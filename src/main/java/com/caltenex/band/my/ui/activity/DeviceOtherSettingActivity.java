/*
 * Hosts the other-settings screen by loading DeviceOtherSettingFragment into its container on
 * first creation. It keeps the title bar's text in step with city-choice events and the fragment
 * back stack. While registered with EventBus, it mirrors BLE connection state in a state bar and a
 * cover view.
 */
package com.caltenex.band.my.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.event.CityChooseEvent;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.fragment.DeviceOtherSettingFragment;
import com.caltenex.band.my.ui.widgets.BleStateBar;
import com.caltenex.band.my.ui.widgets.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceOtherSettingActivity extends CrpBaseActivity {

    @BindView(R.id.tb_device_setting_title)
    TitleBar tbDeviceSettingTitle;
    @BindView(R.id.device_setting_ble_state_bar)
    BleStateBar bleStateBar;
    @BindView(R.id.device_setting_cover)
    View cover;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_other_setting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The fragment is loaded only on first creation; on recreation it is not loaded again.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_device_setting_container, DeviceOtherSettingFragment.newInstance());
        }
        initTitle();
        setBleStateBarState(BleServiceHelper.getBleConnectionStatus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        // An empty string selects the default device_other_setting title in setTitle.
        setTitle("");
        tbDeviceSettingTitle.setLeftAreaContext(R.drawable.btn_back_selector, "");
        tbDeviceSettingTitle.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int position) {
                back();
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // With one entry or none left on the back stack, any city title is replaced by the
                // default title.
                if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    setTitle("");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceConnectStateEvent(BleConnectStateEvent event) {
        // maps the connection state of the event to a state of the state bar
        int state = BleServiceHelper.STATUS_CONNECTED;
        // Only codes 1001, 1003 and 1008 change the default, so any other code shows as connected;
        // for example, 1001 maps to STATUS_CONNECTING and keeps the cover visible.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooceCityEvent(CityChooseEvent cityEvent) {
        // Events with chosen true leave the title unchanged.
        if(!cityEvent.chosen){
            // An empty city string shows the default title rather than the city format.
            setTitle(cityEvent.city);
        }
    }

    private void setBleStateBarState(int state) {
        bleStateBar.setStateBarState(state, getString(R.string.device_other_setting));
        // The cover is hidden only in the connected state, and every other state shows it.
        if (state == BleServiceHelper.STATUS_CONNECTED) {
            cover.setVisibility(View.GONE);
        } else {
            cover.setVisibility(View.VISIBLE);
        }
    }

    private void setTitle(String text){
        // An empty or null text shows the default title; otherwise the text fills the current_city
        // format, so a city of Lisbon becomes that string with Lisbon inserted.
        if(TextUtils.isEmpty(text)){
            tbDeviceSettingTitle.setTitleContent(getString(R.string.device_other_setting));
        }else{
            String currentCityTitle = String.format(getString(R.string.current_city), text);
            tbDeviceSettingTitle.setTitleContent(currentCityTitle);
        }
    }


    private void back() {
        onBackPressedSupport();
    }
}
