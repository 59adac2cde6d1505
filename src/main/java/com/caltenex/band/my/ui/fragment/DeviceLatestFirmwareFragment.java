/*
 * Shows the firmware version saved in UserInfoUtils together with the "already latest" text, in
 * the same layout the new-firmware screen uses.
 */
package com.caltenex.band.my.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.utils.UserInfoUtils;

/**
 * 固件已是最新版本
 */
public class DeviceLatestFirmwareFragment extends CrpBaseFragment {

    public static DeviceLatestFirmwareFragment newInstance() {
        Bundle args = new Bundle();
        DeviceLatestFirmwareFragment fragment = new DeviceLatestFirmwareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_firmware, container, false);
        ((TextView) view.findViewById(R.id.tv_firmware_version_name)).setText(UserInfoUtils.getDeviceFirmwareVersion());
        ((TextView) view.findViewById(R.id.tv_firmware_version_des)).setText(R.string.firmware_latest_version);
        // The layout is shared, so the upgrade button is removed here with GONE, which also frees
        // its space, because there is nothing to install.
        view.findViewById(R.id.btn_firmware_upgrade).setVisibility(View.GONE);
        return view;
    }
}
