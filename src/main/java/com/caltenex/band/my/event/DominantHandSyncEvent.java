/*
 * Carries the hand setting as a single integer code.
 */
package com.caltenex.band.my.event;

/**
 * 左右手同步.
 */
public class DominantHandSyncEvent {
    public int dominantHand;

    public DominantHandSyncEvent(int dominantHand) {
        this.dominantHand = dominantHand;
    }
}
