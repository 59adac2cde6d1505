/*
 * Cuts text to a UTF-8 byte budget on whole-character boundaries.
 */
package com.caltenex.band.my.utils;

import java.nio.charset.Charset;

/**
 * 推送到手环的文字按 UTF-8 字节数截断.
 */
public class PushDataUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 取最长不超过 maxBytes 个 UTF-8 字节的前缀, 不拆开字符.
     */
    public static String getPushDataString(String content, int maxBytes) {
        int bytes = 0;
        int end = 0;
        while (end < content.length()) {
            int codePoint = content.codePointAt(end);
            // Each code point is encoded alone: ASCII costs 1 byte, a CJK character 3 and an emoji
            // 4, so with maxBytes 5, "ab中文" keeps "ab中".
            int size = new String(Character.toChars(codePoint)).getBytes(UTF_8).length;
            if (bytes + size > maxBytes) {
                break;
            }
            bytes += size;
            end += Character.charCount(codePoint);
        }
        return content.substring(0, end);
    }
}
