/*
 * Text bar styled in code. setStateBarState turns a BleServiceHelper status code into a visible
 * hint, or hides the bar while connected. The hint joins a per-state text with the caller's screen
 * title, so the same bar can be used on any page.
 */
package com.caltenex.band.my.ui.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.utils.BleServiceHelper;

/**
 * 蓝牙状态条: 取 BleServiceHelper 的状态码 (1000 蓝牙关闭, 1001 未绑定, 1002 已连接,
 * 1003 已断开, 1004 连接中, 1005 已停止). 已连接时隐藏, 否则提示当前页面需要连接手环.
 */
public class BleStateBar extends TextView {

    public BleStateBar(Context context) {
        // Delegates with null attributes, so the styling in the two-argument constructor applies
        // to views created in code too.
        this(context, null);
    }

    public BleStateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8dp to pixels for the current density. For example, at density 2.0 this gives
        // 16px vertical padding and 32px horizontal.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        setPadding(padding * 2, padding, padding * 2, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(ContextCompat.getColor(context, R.color.state_bar_text));
        setBackgroundColor(ContextCompat.getColor(context, R.color.state_bar_background));
    }

    /**
     * @param status      状态码
     * @param screenTitle 当前页面名, 写入提示
     */
    public void setStateBarState(int status, String screenTitle) {
        int stateRes;
        switch (status) {
            case BleServiceHelper.STATUS_CONNECTED:
                // Returns before any setText, so the last hint text stays on the hidden bar.
                setVisibility(GONE);
                return;
            case BleServiceHelper.STATUS_INIT:
                stateRes = R.string.state_bar_bluetooth_off;
                break;
            case BleServiceHelper.STATUS_UNBOUND:
                stateRes = R.string.state_bar_unbound;
                break;
            case BleServiceHelper.STATUS_CONNECTING:
                stateRes = R.string.state_bar_connecting;
                break;
            case BleServiceHelper.STATUS_STOPPED:
                stateRes = R.string.state_bar_stopped;
                break;
            // Disconnected and any unlisted code both fall through here and get the disconnected
            // text.
            default:
                stateRes = R.string.state_bar_disconnected;
                break;
        }
        // state_bar_hint is formatted with two arguments in order: the state text, then the screen
        // title.
        setText(getContext().getString(R.string.state_bar_hint, getContext().getString(stateRes), screenTitle));
        // Visibility is set explicitly because an earlier connected status may have hidden the
        // bar.
        setVisibility(VISIBLE);
    }
}
