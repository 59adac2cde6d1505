/*
 * Pairs a raw sleep byte payload with its data-type code.
 */
package com.caltenex.band.my.event;

/**
 * 睡眠数据同步, dataType 1 今天 / 2 历史.
 */
public class SleepDataSyncEvent {
    public int dataType;
    public byte[] data;

    public SleepDataSyncEvent(int dataType, byte[] data) {
        this.dataType = dataType;
        this.data = data;
    }
}
