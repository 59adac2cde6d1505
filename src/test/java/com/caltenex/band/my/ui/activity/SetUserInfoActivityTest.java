package com.caltenex.band.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServer;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetUserInfoActivityTest {

    @After
    public void stopServer() {
        BandServer.stop();
    }

    private void click(SetUserInfoActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void genderThenRulersSaveTheProfileSendItAndOpenHome() throws Exception {
        BandServer.start(0);
        ApiClient.setBaseUrl(BandServer.getBaseUrl());
        UserInfoUtils.setToken("111111");
        SetUserInfoActivity activity = Robolectric.buildActivity(SetUserInfoActivity.class).setup().get();

        click(activity, R.id.sex_male);
        click(activity, R.id.btn_userinfo_next);
        click(activity, R.id.btn_userinfo_next);
        assertEquals(activity.getString(R.string.complete),
                ((TextView) activity.findViewById(R.id.btn_userinfo_next)).getText().toString());
        click(activity, R.id.btn_userinfo_next);

        assertEquals(1, UserInfoUtils.getUserSex());
        assertEquals(60, UserInfoUtils.getUserWeight());
        assertEquals(160, UserInfoUtils.getUserHeight());
        assertEquals(1990, UserInfoUtils.getUserBirthYear());
        assertFalse(UserInfoUtils.isFirstOpenApp());
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the backend replacement has the profile
        String info = "";
        for (int i = 0; i < 50 && !info.contains("\"height\":160"); i++) {
            Thread.sleep(100);
            info = new Scanner(new InputStreamReader(
                    new URL(BandServer.getBaseUrl() + "user/info?token=111111").openStream(), "UTF-8"))
                    .useDelimiter("\\A").next();
        }
        assertTrue(info, info.contains("\"height\":160") && info.contains("\"birthday\":1990"));
    }

    @Test
    public void imperialValuesAreKeptInCentimetresAndKilograms() {
        SetUserInfoActivity activity = Robolectric.buildActivity(SetUserInfoActivity.class).setup().get();
        click(activity, R.id.sex_female);
        click(activity, R.id.tv_switch_unit);
        TextView data = activity.findViewById(R.id.tv_userinfo_data);
        assertEquals("132", data.getText().toString());
        click(activity, R.id.btn_userinfo_next);
        click(activity, R.id.btn_userinfo_next);
        click(activity, R.id.btn_userinfo_next);

        assertTrue(UserInfoUtils.isSwitchImperialUnit());
        assertEquals(0, UserInfoUtils.getUserSex());
        assertEquals(60, UserInfoUtils.getUserWeight());
        assertEquals(161, UserInfoUtils.getUserHeight());
    }
}
