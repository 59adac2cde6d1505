/*
 * The goal is held as a String, so subscribers parse it themselves.
 */
package com.caltenex.band.my.event;

/**
 * 目标步数已修改.
 */
public class UserGoalStepEvent {
    public String goalSteps;

    public UserGoalStepEvent(String goalSteps) {
        this.goalSteps = goalSteps;
    }
}
