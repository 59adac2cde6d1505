/*
 * Tests that NotificationForwarder queues a WeChat notification for the TtBand type through the
 * band SDK. A fresh band is bound before each test and closed after it. After TtBand.run(3000),
 * BandPlayer.written lists the writes in the order they were made.
 */
package com.caltenex.band.my.service.notification;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.caltenex.band.my.ble.yc.TtBand;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.yc.peddemo.sdk.BandPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationForwarderTest {
    private TtBand band;

    @Before
    public void setUp() throws Exception {
        band = TtBand.bindFresh();
    }

    @After
    public void tearDown() throws Exception {
        band.close();
    }

    @Test
    public void weChatNotificationWithStyledTickerIsQueuedAsTextThenVibration() {
        UserInfoUtils.setWechatNotification(true);
        Notification notification = new Notification();
        // A space at each end and a bold span over "Anna": the written text must be the plain
        // string with the spaces trimmed.
        SpannableString ticker = new SpannableString(" Anna: see you at 8 ");
        ticker.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, 5, 0);
        notification.tickerText = ticker;

        // Passed straight to the static forwarder, so no listener service is involved.
        NotificationForwarder.sendNewMessageNotification(notification, NotificationForwarder.WECHAT_PACKAGE);
        TtBand.run(3000);

        // WeChat text (band message type 2), then the WeChat vibration
        assertEquals(Arrays.asList("text 2 Anna: see you at 8", "qqWechat 2"), BandPlayer.written());
    }
}
