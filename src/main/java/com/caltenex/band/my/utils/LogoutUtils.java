/*
 * Wipes the signed-in user's local state in a fixed order, then ends the app's activities and, if
 * asked, opens the login screen.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.content.Intent;

import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.db.dao.DaoUtils;
import com.caltenex.band.my.presenter.impl.OpenImLogoutPresenter;
import com.caltenex.band.my.ui.activity.LoginActivity;

import java.io.File;

public class LogoutUtils {

    public static void logout(Context context, boolean toLoginPage) {
        // Preferences, database, chat session, Bluetooth service and the files under
        // AppPaths.FILE_DIR are all cleared before exit(), and the login page is started only
        // after every local store has been cleared.
        UserInfoUtils.deleteSharedPreferencesFile();
        DaoUtils.clearDatabase();

        OpenImLogoutPresenter openImLogoutPresenter = new OpenImLogoutPresenter(null, context);
        openImLogoutPresenter.logoutOpenIM();

        BleServiceHelper.stopBluetoothConnectService(context);

        FileUtils.deleteAllFiles(new File(AppPaths.FILE_DIR));

        CrpApplication.getInstance().exit();

        if (toLoginPage) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
