/*
 * On a locale change, checks whether the previous and the current language count as Chinese,
 * stores the current language, and when exactly one of them does, logs out and kills the app
 * process.
 */
package com.caltenex.band.my.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltenex.band.my.utils.LocaleUtils;
import com.caltenex.band.my.utils.LogoutUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

/**
 * 语言改变
 */

public class LocalerRecevice extends BroadcastReceiver {

    public LocalerRecevice() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String currentLanguage = LocaleUtils.getLocale().getLanguage();
        boolean isLastZh = LocaleUtils.checkLanguage(UserInfoUtils.getLastLanguage());
        boolean isCurrentZh = LocaleUtils.checkLanguage(currentLanguage);
        UserInfoUtils.setCurrentLanguage(currentLanguage);
        //中文与外语之间切换
        if (isLastZh ^ isCurrentZh) {
            LogoutUtils.logout(context, false);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
