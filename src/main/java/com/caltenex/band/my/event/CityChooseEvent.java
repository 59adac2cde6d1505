/*
 * Carries a city name together with a flag that separates a user's pick from any other source.
 */
package com.caltenex.band.my.event;

/**
 * 天气城市: chosen 为 true 时是用户选定的城市.
 */
public class CityChooseEvent {
    public String city;
    public boolean chosen;

    public CityChooseEvent(String city, boolean chosen) {
        this.city = city;
        this.chosen = chosen;
    }
}
