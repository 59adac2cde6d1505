/*
 * Builds a dialog from one fixed layout and shows or hides its buttons and progress area by the
 * type given. Both buttons go through a single onClick. That method hands the dialog to the
 * matching listener, or dismisses the dialog when that listener is not set. The listener setters
 * return the dialog so calls can be chained.
 */
package com.caltenex.band.my.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltenex.band.my.R;

/**
 * 通用对话框.
 * type 1: 提示 + 确定/取消; type 2: 提示 + 确定; type 3: 进度 + 提示, 无按钮.
 * 监听器自己负责 dismiss; 未设监听的按钮点击后直接关闭.
 */
public class CrpAlertDialog extends Dialog implements View.OnClickListener {

    private static final int TYPE_CONFIRM_CANCEL = 1;
    private static final int TYPE_CONFIRM = 2;
    private static final int TYPE_PROGRESS = 3;

    private TextView tvTitle;
    private TextView btnConfirm;

    private OnCrpClickListener mConfirmClickListener;
    private OnCrpClickListener mCancelClickListener;

    public CrpAlertDialog(Context context, int type) {
        super(context);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_crp_alert);
        if (getWindow() != null) {
            // A transparent window background lets only the layout's own background show.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Touches outside the dialog do not close it. The back key still cancels it, because
        // cancelable is left at its default.
        setCanceledOnTouchOutside(false);

        tvTitle = findViewById(R.id.crp_dialog_title);
        btnConfirm = findViewById(R.id.crp_dialog_confirm);
        View btnCancel = findViewById(R.id.crp_dialog_cancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Any type other than 2 or 3, including 1, keeps both buttons visible.
        if (type == TYPE_PROGRESS) {
            findViewById(R.id.crp_dialog_progress).setVisibility(View.VISIBLE);
            // The progress type hides the whole button row, so nothing on screen closes it; the
            // caller has to dismiss it in code.
            findViewById(R.id.crp_dialog_buttons).setVisibility(View.GONE);
        } else if (type == TYPE_CONFIRM) {
            btnCancel.setVisibility(View.GONE);
        }
    }

    public void setCrpTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setConfirmText(String text) {
        btnConfirm.setText(text);
    }

    public CrpAlertDialog setConfirmClickListener(OnCrpClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public CrpAlertDialog setCancelClickListener(OnCrpClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view that is not the confirm button is treated as cancel.
        OnCrpClickListener listener = v.getId() == R.id.crp_dialog_confirm
                ? mConfirmClickListener : mCancelClickListener;
        if (listener != null) {
            // When a listener is set, the dialog stays open until that listener dismisses it.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public interface OnCrpClickListener {
        void onClick(CrpAlertDialog dialog);
    }
}
