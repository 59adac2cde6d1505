/*
 * Immutable pair of a city name and its lowercase pinyin, with no setters.
 */
package com.caltenex.band.my.model.bean;

/**
 * 城市名称及其拼音（小写）
 */
public class CityInfo {

    private String name;
    private String pinyin;

    public CityInfo(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
