/*
 * Tests of what is prepared for sending to the band. PushDataUtils cuts text to a UTF-8 byte limit
 * without splitting a character, and EmojiUtils removes emoji before that. ByteUtils converts
 * numbers to and from bytes and hex, and MacAddressUtils builds the DFU address.
 */
package com.caltenex.band.my.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTextTest {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Test
    public void pushTextIsCutAtWholeCharactersWithin62Bytes() {
        StringBuilder chinese = new StringBuilder();
        for (int i = 0; i < 25; i++) {
            chinese.append('中');
        }
        // Each 中 takes 3 UTF-8 bytes: 20 of them make 60 bytes, and a 21st would make 63, over the
        // limit of 62.
        String cut = PushDataUtils.getPushDataString(chinese.toString(), 62);
        assertEquals(20, cut.length());
        assertEquals(60, cut.getBytes(UTF_8).length);
        // With limit 5, a, b and 中 take 1 + 1 + 3 bytes; 文 would bring the total to 8.
        assertEquals("ab中", PushDataUtils.getPushDataString("ab中文", 5));
        assertEquals("short", PushDataUtils.getPushDataString("short", 62));
    }

    @Test
    public void emojiAreFilteredBeforeSending() {
        assertEquals("Hi  there", EmojiUtils.filterEmoji("Hi \uD83D\uDE00 there"));
        assertEquals("Sun ", EmojiUtils.filterEmoji("Sun \u2600\uFE0F"));
        assertEquals("短信 ok", EmojiUtils.filterEmoji("短信 ok"));
        // what remains is whole characters, so the UTF-8 cut never meets half a pair
        assertEquals("ab", PushDataUtils.getPushDataString(EmojiUtils.filterEmoji("a\uD83D\uDE00b"), 62));
    }

    @Test
    public void bandBytes() {
        // 300 is 0x012C: two bytes, high byte first, printed as upper-case hex.
        assertEquals("012C", ByteUtils.byte2hex(ByteUtils.int2twoBytes(300)));
        assertEquals("", ByteUtils.byte2hex(null));
        assertEquals(0x01020304L, ByteUtils.fourBytes2long(new byte[]{1, 2, 3, 4}));
        // Four 0xFF bytes read as unsigned give 2^32 - 1, which needs a long.
        assertEquals(4294967295L, ByteUtils.fourBytes2long(new byte[]{-1, -1, -1, -1}));
        assertEquals(0x0186A0, ByteUtils.smallBytes2Int(new byte[]{0x01, (byte) 0x86, (byte) 0xA0}));
        // (byte) 200 holds -56; byte2int gives the unsigned 200.
        assertEquals(200, ByteUtils.byte2int((byte) 200));
        // DFU address = band address + 1 in the last byte
        assertEquals("AA:BB:CC:DD:EE:10", MacAddressUtils.formatDfuMacAddr("AA:BB:CC:DD:EE:0F"));
    }
}
