/*
 * Runs a G-sensor calibration on the connected band. Tapping the calibration button posts a
 * BleCmdEvent carrying BleConstant.G_SENSOR_CALIBRATION. The screen then waits for a
 * BleDeviceTestCompleteEvent on the EventBus, shows a toast and closes. A flag lets only one
 * command out until that event arrives. The bus registration lasts from onCreate to onDestroy.
 */
package com.caltenex.band.my.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.utils.BleConstant;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.BleDeviceTestCompleteEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GsensorCalibrationActivity extends CrpBaseActivity {

    @BindView(R.id.gsensor_calibration_title)
    TitleBar title;

    /**
     * True means no calibration command is pending. It is cleared on send and set again when the
     * completion event arrives.
     */
    private boolean isGsensorCalibration = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsensor_calibration);
        ButterKnife.bind(this);
        // The screen registers here so it can receive the completion event; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        title.setTitleContent(getString(R.string.quick_view_calibration));
        title.setLeftAreaContext(R.drawable.btn_back_selector, "");
        title.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int id) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_calibration)
    public void onClick() {
        // Taps made while a calibration is pending do nothing.
        if (isGsensorCalibration){
            isGsensorCalibration = false;
            BleCmdEvent bleCmdEvent = new BleCmdEvent(BleConstant.G_SENSOR_CALIBRATION, null);
            EventPoster.postBleCmd(bleCmdEvent);
        }
    }

    /**
     * Delivered on the main thread, so the toast and finish run on the UI thread. Any
     * BleDeviceTestCompleteEvent ends the screen, whichever tap caused it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceTestCompleteEvent(BleDeviceTestCompleteEvent bleDeviceTestCompleteEvent) {
        isGsensorCalibration = true;
        ToastUtils.showShort(this, getString(R.string.calibration_complete));
        finish();
    }
}
