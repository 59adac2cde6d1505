/*
 * Stand-in for Alibaba OpenIM's chat kit (com.alibaba.mobileim, not served by any registry).
 * No OpenIM service is on this machine: a sign-in never succeeds, so no chat kit is handed out.
 */
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.conversation.EServiceContact;

public class YWIMKit {

    private final String userId;

    public YWIMKit(String userId) {
        this.userId = userId;
    }

    /**
     * @return false: the OpenIM service cannot be reached
     */
    public boolean login(String password) {
        return false;
    }

    public void logout() {
    }

    public Intent getChattingActivityIntent(EServiceContact contact) {
        return new Intent();
    }
}
