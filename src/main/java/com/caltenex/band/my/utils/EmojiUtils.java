/*
 * Removes emoji-like code points from text by walking it one code point at a time and copying the
 * rest.
 */
package com.caltenex.band.my.utils;

/**
 * 去掉手环不能显示的表情字符.
 */
public class EmojiUtils {

    public static String filterEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); ) {
            // Reading whole code points keeps surrogate pairs together, and charCount advances by
            // 2 for them, so half of a pair is never copied alone.
            int codePoint = source.codePointAt(i);
            if (!isEmoji(codePoint)) {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    /**
     * 基本平面外的字符, 杂项符号与装饰符号 (U+2600-U+27BF), 变体选择符与零宽连接符.
     */
    private static boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D;
    }
}
