/*
 * Shows the firmware version held by the host activity. When the upgrade button is pressed, it
 * checks that a download URL and an MD5 are present, persists both through UserInfoUtils, starts
 * DeviceUpgradeActivity with the version as an extra, and closes the host.
 */
package com.caltenex.band.my.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.model.bean.FirmwareVersionInfo;
import com.caltenex.band.my.ui.activity.DeviceFirmwareUpgradeActivity;
import com.caltenex.band.my.ui.activity.DeviceUpgradeActivity;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.utils.ToastUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

/**
 * 有新固件: 显示新版本, 确认后保存下载地址和 MD5, 进入升级页面.
 */
public class DeviceNewFirmwareFragment extends CrpBaseFragment {

    public static DeviceNewFirmwareFragment newInstance() {
        Bundle args = new Bundle();
        DeviceNewFirmwareFragment fragment = new DeviceNewFirmwareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_firmware, container, false);
        // The host must be DeviceFirmwareUpgradeActivity, or this cast throws ClassCastException.
        // Its firmwareVersionInfo must be non-null when the view is built, because getVersion is
        // called on it straight away.
        final FirmwareVersionInfo firmwareVersionInfo = ((DeviceFirmwareUpgradeActivity) getActivity()).firmwareVersionInfo;
        ((TextView) view.findViewById(R.id.tv_firmware_version_name)).setText(firmwareVersionInfo.getVersion());
        ((TextView) view.findViewById(R.id.tv_firmware_version_des)).setText(R.string.firmware_new_version);
        view.findViewById(R.id.btn_firmware_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read at click time from the same captured info object that
                // supplied the version shown on screen.
                String firmwareDownloadUrl = firmwareVersionInfo.getUrl();
                String firmwareFileMd5 = firmwareVersionInfo.getMd5();
                // Both values are required. If either is null or empty, the user sees an error
                // toast and nothing is saved, started or finished.
                if (TextUtils.isEmpty(firmwareDownloadUrl) || TextUtils.isEmpty(firmwareFileMd5)) {
                    ToastUtils.showShort(getContext(), getString(R.string.firmware_info_error));
                    return;
                }
                // The URL and MD5 are stored through UserInfoUtils, not put in the intent; only
                // the version travels as an extra.
                UserInfoUtils.setFirmwareDownloadUrl(firmwareDownloadUrl);
                UserInfoUtils.setFirmwareFileMd5(firmwareFileMd5);
                Intent intent = new Intent(getContext(), DeviceUpgradeActivity.class);
                intent.putExtra(DeviceUpgradeActivity.NEW_FRIMWARE_VERSION, firmwareVersionInfo.getVersion());
                startActivity(intent);
                // Finishing the host means that pressing back on the upgrade page does not return
                // to this confirmation screen.
                getActivity().finish();
            }
        });
        return view;
    }
}
