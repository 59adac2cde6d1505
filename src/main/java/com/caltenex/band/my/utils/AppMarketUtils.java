/*
 * Static helpers for app-store integration: one lists packages that expose an app-market launcher
 * activity, one reports whether any of several named packages is installed, and one opens an app's
 * details page through a market link. A package from the first list can be passed to
 * launchAppDetail as marketPkg to target that store. Each method catches per-item or launch
 * exceptions and only prints the stack trace, so failures show up as empty results, false, or no
 * visible activity.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppMarketUtils {
    /**
     * QQ应用宝包名
     */
    public static final String QQ_DOWNLOADER_PACKAGE = "com.tencent.android.qqdownloader";

    /**
     * 查询本机已安装的应用市场包名列表
     *
     * @return 包名列表
     */
    public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
        // A null context or a query that finds nothing gives an empty list, never null.
        ArrayList<String> pkgs = new ArrayList<>();
        if (context == null) {
            return pkgs;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        // Queried with no extra flags, so every activity declaring both the main action and the
        // app-market category is returned.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infos == null || infos.size() == 0) {
            return pkgs;
        }

        int size = infos.size();
        for (int i = 0; i < size; i++) {
            // A ResolveInfo that throws while its package is read is logged and then skipped
            // because pkgName stays empty; no de-duplication is done, so a package with two market
            // activities is added twice.
            String pkgName = "";
            try {
                ResolveInfo info = infos.get(i);
                pkgName = info.activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(pkgName)) {
                pkgs.add(pkgName);
            }
        }
        return pkgs;
    }

    /**
     * 判断是否安装了特定的应用包
     *
     * @param pkgs 应用包名列表
     * @return true：已安装，false：未安装
     */
    public static boolean filterInstalledPkgs(Context context, String... pkgs) {
        if (context == null || pkgs == null || pkgs.length <= 0) {
            return false;
        }

        // Walks every installed package and returns on the first whose name equals any requested
        // name, so the cost grows with the installed count times the number of names given.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        int size = installedPackages.size();
        for (int i = 0; i < size; i++) {
            String packageName = "";
            try {
                PackageInfo packageInfo = installedPackages.get(i);
                packageName = packageInfo.applicationInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int j = 0; j < pkgs.length; j++) {
                String marketPkg = pkgs[j];
                if (TextUtils.equals(packageName, marketPkg)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 启动应用市场，运行app详情页面
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }

            // Any installed store can resolve the market scheme; a non-empty marketPkg restricts
            // the intent to that one store.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets a non-Activity context such as the application start the activity; a
            // missing handler or a null context throws inside the try and is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
