/*
 * Checks the me tab of the home screen: the profile shown from stored settings, the screens that
 * its areas open, updates from EventBus events, and the WeChat QR screen built from a ticket that
 * BandServer gives. userTab finds the UserFragment among the activity's fragments, shows it and
 * drains the main looper. text reads a label, and clickOpens taps a view and returns the activity
 * it started. The QR test decodes the image with ZXing and compares its content.
 */
package com.caltenex.band.my.ui.fragment;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.UserGoalStepEvent;
import com.caltenex.band.my.event.UserNicknameEvent;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.WechatAuthorizePresenter;
import com.caltenex.band.my.ui.activity.GoalSettingActivity;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.activity.MeTestHelp;
import com.caltenex.band.my.ui.activity.UserInfoActivity;
import com.caltenex.band.my.ui.activity.WechatQrCodeActivity;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes one intent off the queue, so consecutive calls read the intents of
     * consecutive taps.
     */
    private static String clickOpens(HomeActivity home, View root, int id) {
        MeTestHelp.openClickDebounce();
        root.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private static UserFragment userTab(HomeActivity home) {
        UserFragment user = null;
        // If several fragments match, the last one in the manager's list wins; if none match, null
        // is passed to showHideFragment.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserFragment) {
                user = (UserFragment) fragment;
            }
        }
        home.showHideFragment(user, null);
        shadowOf(Looper.getMainLooper()).idle();
        return user;
    }

    @Test
    public void meTabShowsStoredProfileOpensItsScreensAndFollowsEdits() {
        // With an empty nickname, the tab is expected to show the default_nickname string.
        UserInfoUtils.setUserNickname("");
        UserInfoUtils.setUserGoalSteps(9000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = userTab(home).getView();
        assertEquals(home.getString(R.string.default_nickname), text(root, R.id.tv_user_name));
        // The goal is shown as the number followed by the step string; for example, 9000 becomes
        // "9000" plus R.string.step.
        assertEquals("9000" + home.getString(R.string.step), text(root, R.id.tv_user_goal_steps));
        assertEquals(View.VISIBLE, root.findViewById(R.id.user_profile).getVisibility());

        assertEquals(UserInfoActivity.class.getName(), clickOpens(home, root, R.id.user_info_area));
        assertEquals(UserInfoActivity.class.getName(), clickOpens(home, root, R.id.user_profile));
        assertEquals(GoalSettingActivity.class.getName(), clickOpens(home, root, R.id.user_goal));

        // The views are read right after posting, with no looper drain, so the test expects both
        // events to be applied by the time post returns.
        EventBus.getDefault().post(new UserGoalStepEvent("12000"));
        EventBus.getDefault().post(new UserNicknameEvent("Runner"));
        assertEquals("12000" + home.getString(R.string.step), text(root, R.id.tv_user_goal_steps));
        assertEquals("Runner", text(root, R.id.tv_user_name));
    }

    @Test
    public void qrCodeScreenShowsTheTicketTheServerGave() throws Exception {
        BandServer.start(0);
        ApiClient.setBaseUrl(BandServer.getBaseUrl());
        UserInfoUtils.setToken("111111");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UserFragment user = userTab(home);
        // The MAC is stored after the tab is open and before the presenter call.
        UserInfoUtils.setBoundMacAddr("AA:BB:CC:DD:EE:FF");
        // ReflectionHelpers reads the mAuthorizePresenter field by name before the binding status
        // is requested.
        ReflectionHelpers.<WechatAuthorizePresenter>getField(user, "mAuthorizePresenter").getWechatOfficialBindingStatus();
        // A one-element array holds the intent because the lambda can capture only effectively
        // final locals. Each poll takes one intent off the queue until a WechatQrCodeActivity
        // intent appears.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
                && WechatQrCodeActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // The server is stopped once the intent is in hand, before the QR screen is built.
        BandServer.stop();

        WechatQrCodeActivity qr = Robolectric.buildActivity(WechatQrCodeActivity.class, next[0]).setup().get();
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_wechat_qrcode)).getDrawable()).getBitmap();
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        // getPixels fills the array row by row with a stride of w, which is the layout that
        // RGBLuminanceSource reads.
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // The expected text is "band1-" followed by the bound MAC without colons, so
        // AA:BB:CC:DD:EE:FF gives AABBCCDDEEFF.
        assertEquals("band1-AABBCCDDEEFF", new QRCodeReader().decode(bits).getText());
    }
}
