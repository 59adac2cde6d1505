package com.caltenex.band.my.event;

/**
 * 固件升级完成.
 */
public class UpgradeCompletedEvent {
}
