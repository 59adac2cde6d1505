package com.caltenex.band.my.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口.
 */
public class CrpApplication extends Application {
    private static CrpApplication instance;
    private List<Activity> activityList = new ArrayList<>();

    public static CrpApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * getContext() is read by static fields (MessageReceiver) of receivers that can be made before
     * onCreate (Robolectric makes the manifest's receivers first), so the instance is kept here.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
