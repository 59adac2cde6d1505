/*
 * Opens a shop address in an app that handles the taobao scheme when one is installed, and
 * otherwise opens it over https.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TaobaoUtils {

    /**
     * 有淘宝客户端时用客户端打开, 否则用浏览器打开.
     *
     * @param url 不带协议头的地址, 如 "item.taobao.com/item.htm?id=1"
     */
    public static void openTaobao(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taobao://" + url));
        // If no activity resolves the taobao form, the same intent is pointed at the https form of
        // the address.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://" + url));
        }
        context.startActivity(intent);
    }
}
