/*
 * Stand-in for Alibaba OpenIM's customer-service contact (com.alibaba.mobileim, not served by
 * any registry).
 */
package com.alibaba.mobileim.conversation;

public class EServiceContact {

    private final String userId;
    private final int groupId;

    public EServiceContact(String userId, int groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }
}
