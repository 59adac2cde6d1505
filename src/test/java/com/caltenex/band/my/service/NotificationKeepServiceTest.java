package com.caltenex.band.my.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.BleCommandEvent;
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
        StatusBarNotification posted = new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null,
                0, 0, notification, Process.myUserHandle(), null, 0);

        EventBus.getDefault().register(this);
        Robolectric.buildService(NotificationKeepService.class).create().get().onNotificationPosted(posted);
        EventBus.getDefault().unregister(this);

        assertEquals(1, pushes.size());
        assertEquals(2, pushes.get(0).type);
        assertArrayEquals(new byte[]{2, 'H', 'i'}, pushes.get(0).data);
    }
}
