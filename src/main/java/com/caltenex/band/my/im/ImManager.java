/*
 * Keeps one process-wide holder for the chat kit. A kit is stored only after its login succeeds,
 * getImKit returns null before that, and logout releases the kit and clears it.
 */
package com.caltenex.band.my.im;

import com.alibaba.mobileim.YWIMKit;

/**
 * 在线客服（OpenIM）：登录成功后才有可用的 YWIMKit
 */
public class ImManager {

    private static ImManager instance;

    private YWIMKit mImKit;

    private ImManager() {
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    /**
     * @return 未登录时为 null
     */
    public YWIMKit getImKit() {
        return mImKit;
    }

    public boolean login(String userId, String password) {
        YWIMKit imKit = new YWIMKit(userId);
        // A failed login leaves any earlier kit in place, so the return value reports whether a
        // kit is held, not only the result of this attempt.
        if (imKit.login(password)) {
            mImKit = imKit;
        }
        return mImKit != null;
    }

    public void logout() {
        if (mImKit != null) {
            // The kit is logged out before the reference is dropped; calling logout with no kit
            // does nothing.
            mImKit.logout();
            mImKit = null;
        }
    }
}
