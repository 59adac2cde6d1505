package com.caltenex.band.my.event;

/**
 * 公制/英制单位已切换.
 */
public class ImperialUnitEvent {
}
