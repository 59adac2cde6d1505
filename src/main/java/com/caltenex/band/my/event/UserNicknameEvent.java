/*
 * Carries the new nickname text to bus subscribers.
 */
package com.caltenex.band.my.event;

/**
 * 昵称已修改.
 */
public class UserNicknameEvent {
    public String nickname;

    public UserNicknameEvent(String nickname) {
        this.nickname = nickname;
    }
}
