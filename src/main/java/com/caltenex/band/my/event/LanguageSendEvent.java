package com.caltenex.band.my.event;

/**
 * 手环语言已发送.
 */
public class LanguageSendEvent {
}
