/*
 * Checks a firmware file by hashing it and comparing the hex digest with an expected value.
 * checkFirmwareFileMd5 calls getFileMD5String, which streams the file through one MessageDigest
 * shared by all calls and hex-encodes the result through bytesToHex, bytesToHexRange and
 * appendHexByte. Each call resets and then updates that static digest, so calls must not run
 * concurrently.
 */
package com.caltenex.band.my.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    static private MessageDigest messageDigest = null;
    private static char[] hexDigits = {};

    static {
        try {
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验固件md5值
     */
    public static boolean checkFirmwareFileMd5(String firmwareMd5, String filePath) {
        //Check the md5 value.
        String fileMd5 = null;
        // False unless an expected value is given, the file exists, hashing succeeds and the two
        // hex strings match ignoring case; an IOException is logged and also gives false.
        boolean isMd5Equal = false;
        if (!TextUtils.isEmpty(firmwareMd5)) {
            File file = new File(filePath);
            if (file.exists()) {
                LogUtils.i("" + filePath);
                try {
                    fileMd5 = getFileMD5String(file);
                } catch (IOException e) {
                    LogUtils.e("");
                    e.printStackTrace();
                }

                if (fileMd5 != null) {
                    if (TextUtils.equals(firmwareMd5.toLowerCase(), fileMd5.toLowerCase())) {
                        isMd5Equal = true;
                    }
                }
            }
        }

        return isMd5Equal;
    }


    /**
     * 获取特定文件的 MD5 值
     */
    public static String getFileMD5String(File file) throws IOException {
        // reset discards anything left over from an earlier call. The loop ends when read returns
        // -1 at end of file, and the finally block closes the stream even when a read fails.
        messageDigest.reset();
        FileInputStream in = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return bytesToHex(messageDigest.digest());
    }

    private static String bytesToHex(byte[] bytes) {
        return bytesToHexRange(bytes, 0, bytes.length);
    }

    private static String bytesToHexRange(byte[] bytes, int start, int count) {
        // Each byte gives two characters, so the buffer is sized count * 2.
        StringBuffer digest = new StringBuffer(count * 2);
        for (int i = start, m = start + count; i < m; i++) {
            appendHexByte(bytes[i], digest);
        }
        return digest.toString();
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        // Upper nibble first, then lower: 0x3C looks up hexDigits[3] and then hexDigits[12].
        char high = hexDigits[(b & 0xf0) >> 4];
        char low = hexDigits[(b & 0x0f)];

        buf.append(high);
        buf.append(low);
    }
}
