/*
 * Opens the app's web view on the server's feedback page, passing the user's token as a query
 * parameter so the page can recognise the user.
 */
package com.caltenex.band.my.feedback;

import android.content.Context;
import android.content.Intent;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.ui.activity.WebViewActivity;
import com.caltenex.band.my.utils.UserInfoUtils;

/**
 * 用户反馈：打开服务器上的反馈页面
 */
public class FeedbackHelper {

    public static void openFeedback() {
        Context context = CrpApplication.getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        // The URL is built by plain concatenation, so getBaseUrl must already end with the
        // separator that "feedback" needs.
        intent.putExtra("load_url", ApiClient.getBaseUrl() + "feedback?token=" + UserInfoUtils.getToken());
        intent.putExtra("title", context.getString(R.string.feedback_title));
        // Required because startActivity is called on the application Context, not on an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
