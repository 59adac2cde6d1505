/*
 * Mutable first-run profile with plain getters and setters and no checks, so any int is accepted,
 * including zero or negative height and weight.
 */
package com.caltenex.band.my.model.bean;

/**
 * 首次使用时填写的用户信息
 */
public class SetUserInfo {

    /**
     * 1 男，0 女
     */
    private int sex;
    private int height;
    private int weight;
    private int birthday;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getBirthday() {
        return birthday;
    }

    /**
     * @param birthday 出生年份
     */
    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }
}
