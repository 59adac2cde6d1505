package com.caltenex.band.my.event;

/**
 * 头像已修改.
 */
public class UserAvatarEvent {
}
