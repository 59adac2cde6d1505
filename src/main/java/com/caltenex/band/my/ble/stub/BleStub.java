/*
 * Empty class with one private initialize method that does nothing.
 */
package com.caltenex.band.my.ble.stub;

public class BleStub {

    private void initialize() {
    }
}
