/*
 * Scans for BLE bands as soon as the screen opens. It uses ScanCallback on Lollipop and later, and
 * LeScanCallback on older versions. Each result is filtered by model name and by address, then
 * added to mDevices, which backs the RecyclerView adapter. A timeout runnable stops the scan after
 * SCAN_PERIOD and shows the retry panel if nothing was found. Tapping a device stops the scan,
 * saves its address and scan name, starts the connection service, returns RESULT_OK and finishes.
 * onDestroy stops the scan and cancels the timeout.
 */
package com.caltenex.band.my.ui.activity;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.connect.BleScanner;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描并绑定手环.
 */
public class BindBandActivity extends CrpBaseActivity {

    /**
     * 扫描时长
     */
    private static final long SCAN_PERIOD = 10 * 1000;

    @BindView(R.id.tb_bind_band_title)
    TitleBar tbBindBandTitle;
    @BindView(R.id.rv_scan_devices)
    RecyclerView rvScanDevices;
    @BindView(R.id.tv_scaning_device)
    TextView tvScaningDevice;
    @BindView(R.id.scan_device_area)
    LinearLayout scanDeviceArea;
    @BindView(R.id.tv_scan_help)
    TextView tvScanHelp;
    @BindView(R.id.scan_no_device)
    RelativeLayout scanNoDevice;

    private Context context;
    private BleScanner mBleScanner;
    /**
     * Only one of these two callbacks is used, depending on the API level. stopScan passes the
     * same object back so the scanner can stop that scan.
     */
    private ScanCallback mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * Created with the activity, so mScanTimeout runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * The list the adapter reads; it is changed only through addDevice and the retry click.
     */
    private List<BluetoothDevice> mDevices = new ArrayList<>();
    private ScanDeviceAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_band);
        ButterKnife.bind(this);

        context = this;
        mBleScanner = BleScanner.getInstance(context);

        tbBindBandTitle.setTitleContent(getString(R.string.bind_band));
        tbBindBandTitle.setLeftAreaContext(R.drawable.btn_back_selector, "");
        tbBindBandTitle.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int id) {
                finish();
            }
        });

        mAdapter = new ScanDeviceAdapter();
        rvScanDevices.setLayoutManager(new LinearLayoutManager(context));
        rvScanDevices.setAdapter(mAdapter);

        startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also removes any pending timeout, so it cannot update views after the activity is
        // destroyed.
        stopScan();
    }

    @OnClick(R.id.tv_scan_help)
    void seeHelp() {
        startActivity(new Intent(context, LookHelpActivity.class));
    }

    @OnClick(R.id.btn_scan_retry)
    void againScanDevice() {
        // Clears old results before rescanning, so devices found earlier are listed again only if
        // they are seen again.
        mDevices.clear();
        mAdapter.notifyDataSetChanged();
        startScan();
    }

    private void startScan() {
        scanDeviceArea.setVisibility(View.VISIBLE);
        scanNoDevice.setVisibility(View.GONE);
        tvScaningDevice.setText(R.string.scaning_device);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScanCallback = new ScanCallback() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onScanResult(int callbackType, ScanResult result) {
                    addDevice(result.getDevice());
                }
            };
            mBleScanner.scanDevice(true, mScanCallback);
        } else {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // The legacy callback can arrive off the UI thread, so addDevice is posted to
                    // the UI thread before it touches mDevices and the adapter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addDevice(device);
                        }
                    });
                }
            };
            mBleScanner.scanLeDevice(true, mLeScanCallback);
        }
        // Removing before posting leaves one pending timeout, so a retry restarts the full 10 s
        // window.
        mHandler.removeCallbacks(mScanTimeout);
        mHandler.postDelayed(mScanTimeout, SCAN_PERIOD);
    }

    private void stopScan() {
        mHandler.removeCallbacks(mScanTimeout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBleScanner.scanDevice(false, mScanCallback);
        } else {
            mBleScanner.scanLeDevice(false, mLeScanCallback);
        }
    }

    /**
     * 扫描结束, 没有找到手环时显示重新扫描
     */
    private Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
            tvScaningDevice.setText(R.string.scan_device_end);
            // If any device was found, the list stays visible and only the status text changes.
            if (mDevices.isEmpty()) {
                scanDeviceArea.setVisibility(View.GONE);
                scanNoDevice.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 只列出可绑定的手环, 同一地址只列一次
     */
    private void addDevice(BluetoothDevice device) {
        // Devices whose scan name DeviceModelUtils does not accept are dropped.
        if (!DeviceModelUtils.checkScanDevice(device.getName())) {
            return;
        }
        // Linear search by address: a band that advertises repeatedly appears only once.
        for (BluetoothDevice item : mDevices) {
            if (TextUtils.equals(item.getAddress(), device.getAddress())) {
                return;
            }
        }
        mDevices.add(device);
        // The new device is always at the last index, so only that row is inserted.
        mAdapter.notifyItemInserted(mDevices.size() - 1);
    }

    /**
     * 绑定手环: 保存地址和扫描名, 开始连接
     */
    private void bindDevice(BluetoothDevice device) {
        // The scan stops before the address is saved and the connection service starts.
        stopScan();
        UserInfoUtils.setBoundMacAddr(device.getAddress());
        DeviceModelUtils.saveBoundDeviceScanName(device.getName());
        BleServiceHelper.startBluetoothConnectService(context);
        // RESULT_OK tells the calling screen that a band was chosen.
        setResult(RESULT_OK);
        finish();
    }

    class ScanDeviceAdapter extends RecyclerView.Adapter<ScanDeviceAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_scan_device, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The device is captured per row, so the click binds the device shown in that row.
            final BluetoothDevice device = mDevices.get(position);
            String scanName = device.getName();
            holder.ivDevice.setImageResource(DeviceModelUtils.getDeviceProductImg(scanName, false));
            holder.tvName.setText(DeviceModelUtils.getDeviceProductName(scanName));
            holder.tvAddress.setText(device.getAddress());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindDevice(device);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDevices.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivDevice;
            TextView tvName;
            TextView tvAddress;

            /**
             * The three child views are looked up once per holder and reused when the row is
             * rebound.
             */
            ViewHolder(View itemView) {
                super(itemView);
                ivDevice = itemView.findViewById(R.id.iv_scan_device);
                tvName = itemView.findViewById(R.id.tv_scan_device_name);
                tvAddress = itemView.findViewById(R.id.tv_scan_device_address);
            }
        }
    }
}
