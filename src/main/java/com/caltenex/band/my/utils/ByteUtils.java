/*
 * Converts between integers and big-endian byte arrays, formats bytes as hex and parses
 * colon-separated MAC text.
 */
package com.caltenex.band.my.utils;

/**
 * 字节转换, 高位在前.
 */
public class ByteUtils {

    public static byte[] int2twoBytes(int value) {
        // Keeps only the low 16 bits: 0x1234 gives {0x12, 0x34}, and larger values lose their
        // upper bits.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static long fourBytes2long(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            // Masking with 0xFF stops sign extension, so {0xFF,0,0,0} reads 4278190080 rather than
            // a negative number; at least 4 bytes are required.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static int smallBytes2Int(byte[] bytes) {
        // The first byte is most significant: {0x01,0x02,0x03} gives 66051.
        return (bytes[0] & 0xFF) << 16 | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF);
    }

    public static int byte2int(byte b) {
        return b & 0xFF;
    }

    /**
     * 转成十六进制字符串, 如 {0x0A, 0xFF} -> "0AFF"; null 返回 "".
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * "AA:BB:CC:DD:EE:FF" -> 6 个字节.
     */
    public static byte[] getMacBytes(String mac) {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Each part is parsed as hex, and a non-hex part throws NumberFormatException; the
            // array length follows the part count.
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
