/*
 * Posts events to EventBus's default bus. The two postBleCmd overloads only narrow the parameter
 * type and behave exactly like postEvent, so subscribers match on the event's class.
 */
package com.caltenex.band.my.event.poster;

import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.BleCommandEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件发送, 全部走 EventBus 默认总线.
 */
public class EventPoster {

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postBleCmd(BleCmdEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void postBleCmd(BleCommandEvent event) {
        EventBus.getDefault().post(event);
    }
}
