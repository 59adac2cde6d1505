package com.caltenex.band.my.db.model;

/**
 * 成就奖牌信息: best steps of a day, total distance and the number of days the goal was met, over
 * the stored sport records.
 */
public class AchievementInfo {

    private int bestSteps;
    // 总距离(米)
    private float totalDistance;
    private int goalsMet;

    public AchievementInfo(int bestStep, float totalDistance, int allHit) {
        this.bestSteps = bestStep;
        this.totalDistance = totalDistance;
        this.goalsMet = allHit;
    }

    public int getBestSteps() {
        return bestSteps;
    }

    /**
     * Whole metres; the fraction is cut off.
     */
    public int getTotalDistance() {
        return (int) totalDistance;
    }

    public int getGoalsMet() {
        return goalsMet;
    }
}
