/*
 * Reads the user's stored goal step count and sends it to the band as a settings command through
 * the event poster. The payload is the sub-function byte followed by the goal in four bytes.
 */
package com.caltenex.band.my.presenter.impl;

import android.content.Context;

import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.utils.UserInfoUtils;

/**
 * 推送目标步数到手环: 命令 0x2002, 子功能 0x06 (运动目标), 之后 4 字节目标步数(高位在前).
 */
public class PushUserGoalStepPresenter {
    private static final int CMD_SETTING = 0x2002;
    private static final byte FUNCTION_SPORT_TARGET = 0x06;

    private Context context;

    public PushUserGoalStepPresenter(Context context) {
        this.context = context;
    }

    public void pushUserGoalStep() {
        int goalSteps = UserInfoUtils.getUserGoalSteps();
        // For example, a goal of 10000 (0x00002710) gives the bytes 06 00 00 27 10. The casts keep
        // only the low 8 bits of each shift.
        byte[] data = {FUNCTION_SPORT_TARGET, (byte) (goalSteps >> 24), (byte) (goalSteps >> 16),
                (byte) (goalSteps >> 8), (byte) goalSteps};
        EventPoster.postBleCmd(new BleCmdEvent(CMD_SETTING, data));
    }
}
