/*
 * Tracks the single dialog shown through this class in a static field, so any caller can close it.
 */
package com.caltenex.band.my.utils;

import android.content.Context;

import com.caltenex.band.my.ui.widgets.CrpAlertDialog;

/**
 * 当前唯一的 CrpAlertDialog: 显示新的会先关掉旧的.
 */
public class DialogUtils {
    private static CrpAlertDialog sDialog;

    /**
     * @param type 1 确定+取消, 2 提示+确定, 3 进度
     */
    public static CrpAlertDialog showCrpAlertDialog(Context context, int type, String text) {
        dismissCrpDialog();
        sDialog = new CrpAlertDialog(context, type);
        sDialog.show();
        sDialog.setCrpTitleText(text);
        return sDialog;
    }

    public static void dismissCrpDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            // Clearing the field makes a second call do nothing instead of dismissing the same
            // dialog again.
            sDialog = null;
        }
    }
}
