/*
 * Shows a wheel of the band's language names, taken from a string array. The row index stands for
 * the language type, and the wheel opens on the current type. Confirm hands the dialog to the
 * listener, which reads the chosen row through getWvLanguage and then dismisses the dialog.
 * Without a listener, confirm just closes it. Cancel always closes it.
 */
package com.caltenex.band.my.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.wheel.WheelView;
import com.caltenex.band.my.ui.widgets.wheel.adapter.ArrayWheelAdapter;

import java.util.Arrays;

/**
 * 手环语言选择: 滚轮的行号即手环的语言类型, 打开时停在当前类型上.
 */
public class LanguageChooceDialog extends Dialog {

    private WheelView wvLanguage;
    private OnClickListener mConfirmClickListener;

    public LanguageChooceDialog(Context context, int currentType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_language_chooce);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        wvLanguage = findViewById(R.id.wv_language);
        String[] languages = context.getResources().getStringArray(R.array.device_language_names);
        // The adapter is set before setCurrentItem because the wheel can only clamp an index once
        // it knows the item count.
        wvLanguage.setAdapter(new ArrayWheelAdapter<>(Arrays.asList(languages)));
        // Because the wheel is not cyclic, a type past the end of the list lands on the last row
        // instead of wrapping around.
        wvLanguage.setCyclic(false);
        wvLanguage.setCurrentItem(currentType);

        findViewById(R.id.language_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClickListener != null) {
                    // The dialog is not dismissed here; the listener has to do that.
                    mConfirmClickListener.onClick(LanguageChooceDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.language_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setConfirmClickListener(OnClickListener listener) {
        this.mConfirmClickListener = listener;
    }

    public WheelView getWvLanguage() {
        return wvLanguage;
    }

    public interface OnClickListener {
        void onClick(LanguageChooceDialog dialog);
    }
}
