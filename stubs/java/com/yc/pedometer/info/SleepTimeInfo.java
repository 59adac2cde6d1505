// Stand-in for the TT band maker's SDK (not served by any registry): one night's sleep summary.
package com.yc.pedometer.info;

public class SleepTimeInfo {
    private final int deepTime;
    private final int lightTime;
    private final int[] sleepStatueArray;
    private final int[] durationTimeArray;
    private final int[] timePointArray;

    /**
     * @param sleepStatueArray  per segment 0/1/2
     * @param durationTimeArray per segment, minutes
     * @param timePointArray    per segment, end minute of the day
     */
    public SleepTimeInfo(int deepTime, int lightTime, int[] sleepStatueArray, int[] durationTimeArray,
                         int[] timePointArray) {
        this.deepTime = deepTime;
        this.lightTime = lightTime;
        this.sleepStatueArray = sleepStatueArray;
        this.durationTimeArray = durationTimeArray;
        this.timePointArray = timePointArray;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int[] getSleepStatueArray() {
        return sleepStatueArray;
    }

    public int[] getDurationTimeArray() {
        return durationTimeArray;
    }

    public int[] getTimePointArray() {
        return timePointArray;
    }
}
