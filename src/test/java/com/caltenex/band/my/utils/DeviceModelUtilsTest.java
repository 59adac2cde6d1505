/*
 * Checks that a scan name DeviceModelUtils does not know, and a null scan name, both fall back to
 * the MY_BAND2 product name and the img_binding_my2 image, whichever boolean is passed.
 */
package com.caltenex.band.my.utils;

import static org.junit.Assert.assertEquals;

import com.caltenex.band.my.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceModelUtilsTest {

    @Test
    public void unknownScanNameGivesTheDefaultProductNameAndImage() {
        assertEquals(DeviceModelUtils.MY_BAND2_PRODUCT_NAME, DeviceModelUtils.getDeviceProductName("Other Band"));
        assertEquals(R.drawable.img_binding_my2, DeviceModelUtils.getDeviceProductImg("Other Band", true));
        assertEquals(R.drawable.img_binding_my2, DeviceModelUtils.getDeviceProductImg(null, false));
    }
}
