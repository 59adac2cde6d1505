/*
 * Carries the reminder switch as an int; only 1 is documented as on.
 */
package com.caltenex.band.my.event;

/**
 * 久坐提醒同步, state 1 为开.
 */
public class SedentaryReminderSyncEvent {
    public int state;

    public SedentaryReminderSyncEvent(int state) {
        this.state = state;
    }
}
