/*
 * Lists device options as icon-and-name rows, where each entry maps a display name to an icon
 * resource. Row order is the LinkedHashMap's insertion order, copied into a list at construction,
 * and updateOptionData swaps in a new list. The icon id also marks which row is the
 * firmware-update option; its badge shows only while setFirmwareUpdate(true) is in effect.
 */
package com.caltenex.band.my.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenex.band.my.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备功能选项适配器: 图标 + 名称, 顺序与 map 相同.
 */
public class DeviceOptionAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Map.Entry<String, Integer>> mOptionData;
    private boolean isFirmwareUpdate = false;

    public DeviceOptionAdapter(Context context, LinkedHashMap<String, Integer> optionRes) {
        this.mContext = context;
        // The entries are copied into a list so that rows can be addressed by position.
        this.mOptionData = new ArrayList<>(optionRes.entrySet());
    }

    /**
     * Does not call notifyDataSetChanged, so the badge changes only on the next redraw or data
     * update.
     */
    public void setFirmwareUpdate(boolean firmwareUpdate) {
        isFirmwareUpdate = firmwareUpdate;
    }

    public void updateOptionData(ArrayList<Map.Entry<String, Integer>> optionData) {
        this.mOptionData = optionData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOptionData.size();
    }

    @Override
    public Map.Entry<String, Integer> getItem(int position) {
        return mOptionData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_device_option, parent, false);
        }
        Map.Entry<String, Integer> option = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_device_option)).setImageResource(option.getValue());
        ((TextView) convertView.findViewById(R.id.tv_device_option)).setText(option.getKey());

        // 有新固件时标记固件升级选项
        boolean isUpdateOption = option.getValue() == R.drawable.btn_firmware_update_selector;
        convertView.findViewById(R.id.iv_device_option_update)
                .setVisibility(isFirmwareUpdate && isUpdateOption ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
