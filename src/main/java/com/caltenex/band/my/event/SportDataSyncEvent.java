/*
 * Pairs a raw sport byte payload with its data-type code.
 */
package com.caltenex.band.my.event;

/**
 * 运动数据同步, dataType 1 今天 / 2 历史.
 */
public class SportDataSyncEvent {
    public int dataType;
    public byte[] data;

    public SportDataSyncEvent(int dataType, byte[] data) {
        this.dataType = dataType;
        this.data = data;
    }
}
