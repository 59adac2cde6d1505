/*
 * Stores each discover-page section's JSON under its own key in a private SharedPreferences file;
 * each getter returns "" when nothing was stored.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltenex.band.my.app.CrpApplication;

/**
 * 发现页内容的 JSON 缓存, 断网时显示.
 */
public class DiscoverCache {
    private static final String SP_NAME = "discover_cache";
    private static final String BANNER = "banner";
    /**
     * Key strings must stay as spelled, or earlier cached data is no longer found.
     */
    private static final String RECOMMENT = "recomment";
    private static final String EVALUATION = "evaluation";
    private static final String FUN = "fun";
    private static final String LOSS = "loss";

    /**
     * Looked up on each call from the application context; the platform hands back the same
     * instance for the same name.
     */
    private static SharedPreferences getSp() {
        return CrpApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return getSp().getString(key, "");
    }

    private static void set(String key, String json) {
        // apply() writes to disk in the background and returns at once, and a following get
        // already sees the new value in memory.
        getSp().edit().putString(key, json).apply();
    }

    public static String getDiscoverBanner() {
        return get(BANNER);
    }

    public static void setDiscoverBanner(String json) {
        set(BANNER, json);
    }

    public static String getDiscoverRecomment() {
        return get(RECOMMENT);
    }

    public static void setDiscoverRecomment(String json) {
        set(RECOMMENT, json);
    }

    public static String getDiscoverEvaluation() {
        return get(EVALUATION);
    }

    public static void setDiscoverEvaluation(String json) {
        set(EVALUATION, json);
    }

    public static String getDiscoverFun() {
        return get(FUN);
    }

    public static void setDiscoverFun(String json) {
        set(FUN, json);
    }

    public static String getDiscoverLoss() {
        return get(LOSS);
    }

    public static void setDiscoverLoss(String json) {
        set(LOSS, json);
    }
}
