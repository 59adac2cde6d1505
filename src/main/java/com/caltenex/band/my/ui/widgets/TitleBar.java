/*
 * Inflates a fixed title-bar layout into itself. Setters fill the centered title and the left and
 * right areas, and each area holds an optional icon and optional text. Clicks on either area go
 * through one onClick, which passes the area's view id to the left or right listener.
 */
package com.caltenex.band.my.ui.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenex.band.my.R;

/**
 * 标题栏: 左区域(图标/文字), 居中标题, 右区域(图标/文字).
 * 图标传 -1 表示无图标, 文字传 "" 表示无文字; 区域有监听时点击即回调.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvTitle;
    private ImageView ivRight;
    private TextView tvRight;

    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        // The default color is applied only when the XML gave no background, so a background set
        // in the layout is kept.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.title_bar_background));
        }
        ivLeft = findViewById(R.id.title_bar_left_icon);
        tvLeft = findViewById(R.id.title_bar_left_text);
        tvTitle = findViewById(R.id.title_bar_title);
        ivRight = findViewById(R.id.title_bar_right_icon);
        tvRight = findViewById(R.id.title_bar_right_text);
        // The listeners sit on the whole areas, so the icon and the text share one touch target.
        findViewById(R.id.title_bar_left_area).setOnClickListener(this);
        findViewById(R.id.title_bar_right_area).setOnClickListener(this);
    }

    public void setTitleContent(String title) {
        tvTitle.setText(title);
    }

    public void setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * @param iconRes 图标, -1 为无
     * @param text    文字, "" 为无
     */
    public void setLeftAreaContext(int iconRes, String text) {
        setAreaContent(ivLeft, tvLeft, iconRes, text);
    }

    public void setRightAreaContext(int iconRes, String text) {
        setAreaContent(ivRight, tvRight, iconRes, text);
    }

    private void setAreaContent(ImageView icon, TextView textView, int iconRes, String text) {
        // -1 hides the icon; any other value is loaded as a drawable resource and shown.
        if (iconRes == -1) {
            icon.setVisibility(GONE);
        } else {
            icon.setImageResource(iconRes);
            icon.setVisibility(VISIBLE);
        }
        textView.setText(text);
        // TextUtils.isEmpty treats null and "" alike. Either one hides the text view, which then
        // takes no space.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        this.mOnLeftClickListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        this.mOnRightClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two areas are registered, so any other id reaching the else branch belongs to
        // the right area.
        if (v.getId() == R.id.title_bar_left_area) {
            // When no listener is set for the clicked side, the click is ignored.
            if (mOnLeftClickListener != null) {
                mOnLeftClickListener.onLeftClick(v.getId());
            }
        } else if (mOnRightClickListener != null) {
            mOnRightClickListener.onRightClick(v.getId());
        }
    }

    public interface OnLeftClickListener {
        void onLeftClick(int viewId);
    }

    public interface OnRightClickListener {
        void onRightClick(int viewId);
    }
}
