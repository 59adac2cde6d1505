/*
 * Carries the language setting as raw bytes in the caller's array.
 */
package com.caltenex.band.my.event;

/**
 * 手环语言同步.
 */
public class LanguageSyncEvent {
    public byte[] data;

    public LanguageSyncEvent(byte[] data) {
        this.data = data;
    }
}
