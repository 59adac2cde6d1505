/*
 * Formats Bluetooth MAC addresses: bytes2Mac renders bytes as colon-separated upper-case hex, and
 * formatDfuMacAddr uses it after adding one to the last byte.
 */
package com.caltenex.band.my.utils;

import android.text.TextUtils;

public class MacAddressUtils {

    /**
     * DFU 蓝牙的 MAC 地址需在原地址基础上加 1
     */
    public static String formatDfuMacAddr(String macAddr) {
        byte[] macBytes = ByteUtils.getMacBytes(macAddr);

        byte lastMacByte = macBytes[macBytes.length - 1];
        byte macByte;
        if (lastMacByte >= 255) {
            macByte = 0;
        } else {
            // Masking with 0xFF makes the byte unsigned before the addition: 0x0F becomes 0x10,
            // and 0xFF becomes 256, which the byte cast wraps to 0x00 without carrying into the
            // previous byte.
            macByte = (byte) ((lastMacByte & 0xFF) + 1);
        }
        macBytes[macBytes.length - 1] = macByte;

        return bytes2Mac(macBytes);
    }


    public static String bytes2Mac(byte[] bytes) {
        String address = "";
        for (int i = 0; i < bytes.length; i++) {
            int unsignedByte = bytes[i] & 0xFF;
            String hex = Integer.toHexString(unsignedByte);

            // Pads single-digit values so every byte takes two hex characters; the trailing colon
            // is then cut and the text upper-cased, so {0x0A, 0xFF} yields 0A:FF. At least one
            // byte is required.
            if (hex.length() <= 1) {
                hex = (String) TextUtils.concat("0" + hex);
            }

            address = address + hex + ":";
        }
        address = address.substring(0, address.lastIndexOf(":"));
        return address.toUpperCase();
    }
}
