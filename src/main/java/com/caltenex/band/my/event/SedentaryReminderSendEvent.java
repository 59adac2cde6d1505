package com.caltenex.band.my.event;

/**
 * 久坐提醒已发送.
 */
public class SedentaryReminderSendEvent {
}
