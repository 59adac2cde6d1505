/*
 * Tests that the notification listener service turns posted WeChat and WhatsApp notifications into
 * BleCommandEvents for the band. The test class registers itself on the EventBus only around each
 * post and collects the events in pushes. Before posting, each test sets the bound device scan
 * name to the xy_band string and turns on that app's notification switch. The pushed data starts
 * with an app code byte, followed by the message text.
 */
package com.caltenex.band.my.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.widget.RemoteViews;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.BleCommandEvent;
import com.caltenex.band.my.service.notification.NotificationForwarder;
import com.caltenex.band.my.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationKeepServiceTest {
    /**
     * The assertions read this list right after the post with no wait, so the push must be
     * delivered on the calling thread.
     */
    private final List<BleCommandEvent> pushes = new ArrayList<>();

    @Subscribe
    public void onPush(BleCommandEvent event) {
        pushes.add(event);
    }

    @Test
    public void wechatNotificationIsPushedToTheBand() {
        UserInfoUtils.setBoundDeviceScanName(RuntimeEnvironment.getApplication().getString(R.string.xy_band));
        UserInfoUtils.setWechatNotification(true);
        Notification notification = new Notification();
        notification.tickerText = "Hi";
        // A notification from com.tencent.mm whose ticker is "Hi".
        StatusBarNotification posted = new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null,
                0, 0, notification, Process.myUserHandle(), null, 0);

        EventBus.getDefault().register(this);
        Robolectric.buildService(NotificationKeepService.class).create().get().onNotificationPosted(posted);
        EventBus.getDefault().unregister(this);

        assertEquals(1, pushes.size());
        // A type 2 event whose data is the app code 2 followed by the ticker bytes.
        assertEquals(2, pushes.get(0).type);
        assertArrayEquals(new byte[]{2, 'H', 'i'}, pushes.get(0).data);
    }

    /**
     * Shared setup and post for WhatsApp; the class is registered only while the service handles
     * the post.
     */
    private void postWhatsapp(Notification notification) {
        UserInfoUtils.setBoundDeviceScanName(RuntimeEnvironment.getApplication().getString(R.string.xy_band));
        UserInfoUtils.setWhatsappNotification(true);
        String pkg = NotificationForwarder.WHATSAPP_PACKAGE;
        EventBus.getDefault().register(this);
        Robolectric.buildService(NotificationKeepService.class).create().get().onNotificationPosted(
                new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void whatsappStyledTitleAndTextArePushed() {
        Notification notification = new Notification();
        // The title and text are SpannableStrings, so styled CharSequence extras must still be
        // read as plain text.
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, new SpannableString("Anna"));
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, new SpannableString("hi"));

        postWhatsapp(notification);

        assertEquals(1, pushes.size());
        // App code 4, then the title, a colon and the text with no space: "Anna:hi".
        assertArrayEquals(new byte[]{4, 'A', 'n', 'n', 'a', ':', 'h', 'i'}, pushes.get(0).data);
    }

    @Test
    public void whatsappWithItsOwnLayoutFallsBackToTheExtras() {
        Notification notification = new Notification();
        // The custom layout shows "Anna: hi" with a space, while the pushed data has none, which
        // shows that the text came from the extras.
        notification.contentView = new RemoteViews(
                RuntimeEnvironment.getApplication().getPackageName(), android.R.layout.simple_list_item_1);
        notification.contentView.setTextViewText(android.R.id.text1, "Anna: hi");
        notification.extras.putString(Notification.EXTRA_TITLE, "Anna");
        notification.extras.putString(Notification.EXTRA_TEXT, "hi");

        postWhatsapp(notification);

        assertEquals(1, pushes.size());
        assertArrayEquals(new byte[]{4, 'A', 'n', 'n', 'a', ':', 'h', 'i'}, pushes.get(0).data);
    }
}
