/*
 * Runs firmware updates on the DFU library's base service. Tapping its progress notification opens
 * DeviceUpgradeActivity.
 */
package com.caltenex.band.my.dfu;

import android.app.Activity;

import com.caltenex.band.my.ui.activity.DeviceUpgradeActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * 固件升级服务 (Nordic DFU).
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DeviceUpgradeActivity.class;
    }
}
