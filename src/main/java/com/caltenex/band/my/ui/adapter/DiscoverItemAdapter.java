/*
 * Supplies a fixed grid of four text cells whose titles depend on the discover type that
 * DiscoverItemUtils gives for each position.
 */
package com.caltenex.band.my.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.activity.DiscoverDetailActivity;
import com.caltenex.band.my.utils.DiscoverItemUtils;

/**
 * 发现页宫格: 位置与 DiscoverItemUtils 相同, 标题取自各项的详情类型.
 */
public class DiscoverItemAdapter extends BaseAdapter {
    /**
     * Fixed at four, so positions 0 to 3 are always looked up in DiscoverItemUtils.
     */
    private static final int ITEM_COUNT = 4;

    private Context mContext;

    public DiscoverItemAdapter(Context context) {
        this.mContext = context;
    }

    public String getItemTitle(int position) {
        int titleRes;
        switch (DiscoverItemUtils.getDiscoverType(position)) {
            case DiscoverDetailActivity.DISCOVER_EVALUATION:
                titleRes = R.string.evaluation_report;
                break;
            case DiscoverDetailActivity.DISCOVER_FUN:
                titleRes = R.string.fun_moyoung;
                break;
            case DiscoverDetailActivity.DISCOVER_LOSS:
                titleRes = R.string.weight_loss;
                break;
            // Any type other than evaluation, fun and loss falls back to the recommend title.
            default:
                titleRes = R.string.recommend;
                break;
        }
        return mContext.getString(titleRes);
    }

    @Override
    public int getCount() {
        return ITEM_COUNT;
    }

    @Override
    public String getItem(int position) {
        // The item is the title string itself, so click handlers can read the label straight from
        // the adapter.
        return getItemTitle(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the platform one-line list layout, so the title goes into android.R.id.text1.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItemTitle(position));
        return convertView;
    }
}
