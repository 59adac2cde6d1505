/*
 * One tab of the bottom bar: an icon, plus a text view only when a title is given, stacked
 * vertically and centered. BottomBar sets the selected state on this layout, and the layout passes
 * it down to its children, so the icon's selector drawable switches.
 */
package com.caltenex.band.my.ui.widgets.bottomBar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenex.band.my.R;

/**
 * 底部导航的一个标签: 图标(选中/未选中由 selector 区分) + 可选的文字.
 */
public class BottomBarTab extends LinearLayout {

    /**
     * The position stays -1 until BottomBar.addItem assigns it.
     */
    private int mTabPosition = -1;

    public BottomBarTab(Context context, int icon, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        ImageView ivIcon = new ImageView(context);
        ivIcon.setImageResource(icon);
        addView(ivIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // A null or empty title leaves the tab with only its icon.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.bottom_bar_tab_text));
            addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    void setTabPosition(int position) {
        this.mTabPosition = position;
    }

    int getTabPosition() {
        return mTabPosition;
    }
}
