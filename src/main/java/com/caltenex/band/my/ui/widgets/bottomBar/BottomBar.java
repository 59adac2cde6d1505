/*
 * A row of tabs where one tab at a time is selected. addItem numbers each tab by its order and
 * wires its click to selectTab. setCurrentItem also goes through selectTab. selectTab updates the
 * selected state of the old and new tabs and then calls the listener. The current position is held
 * in this bar, not in the tabs.
 */
package com.caltenex.band.my.ui.widgets.bottomBar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.caltenex.band.my.R;

/**
 * 底部导航栏: 标签横向等分, 第一个加入的标签初始选中.
 * 点击其它标签(或 setCurrentItem)时回调 onTabSelected(新位置, 原位置) 和 onTabUnselected(原位置),
 * 点击当前标签回调 onTabReselected.
 */
public class BottomBar extends LinearLayout {

    /**
     * The current position starts at 0, so the first tab added shows as selected; no listener call
     * is made for this starting state.
     */
    private int mCurrentPosition = 0;
    private OnTabSelectedListener mListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.bottom_bar_background));
        }
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The position is the child count before adding, so tabs are numbered 0, 1, 2 in the order
        // they are added.
        tab.setTabPosition(getChildCount());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab.getTabPosition());
            }
        });
        // A width of 0 with weight 1 gives every tab an equal share of the bar's width.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(tab, params);
        tab.setSelected(tab.getTabPosition() == mCurrentPosition);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.mListener = listener;
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public void setCurrentItem(int position) {
        selectTab(position);
    }

    private void selectTab(int position) {
        // A position outside the added tabs is ignored without a callback; this includes calling
        // setCurrentItem before any tab exists.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        if (position == mCurrentPosition) {
            if (mListener != null) {
                mListener.onTabReselected(position);
            }
            return;
        }
        // The old position is saved before it is overwritten so both tabs can be updated. Going
        // from 0 to 2 calls onTabSelected(2, 0) and then onTabUnselected(0).
        int prePosition = mCurrentPosition;
        mCurrentPosition = position;
        getChildAt(prePosition).setSelected(false);
        getChildAt(position).setSelected(true);
        if (mListener != null) {
            mListener.onTabSelected(position, prePosition);
            mListener.onTabUnselected(prePosition);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
