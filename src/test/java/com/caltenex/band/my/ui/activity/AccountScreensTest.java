/*
 * Drives the login, register, reset-password, bind-account and change-password screens through
 * Robolectric against the local server, checking toasts, started screens and the stored token.
 * Server answers arrive on other threads, so each step waits with waitFor on a toast, a started
 * screen, the finishing flag or the screen's isEnable flag. MeTestHelp.openClickDebounce is called
 * before each test and again between taps within a test. Account rules come from the server's
 * seeded guest: password guest123, token 111111 and no profile, so a successful login leads to
 * SetUserInfoActivity.
 */
package com.caltenex.band.my.ui.activity;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.caltenex.band.my.R;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServerRule;
import com.iangclifton.android.floatlabel.FloatLabel;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    @Before
    public void setUp() {
        MeTestHelp.openClickDebounce();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // skips other starts, e.g. an update offer
    private static boolean started(Activity activity, Class<?> type) {
        // Takes started intents until one names the given class; each intent it passes over is
        // used up, so a later call sees only newer starts.
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens AccountActivity on the page named by the "fragment_falg" extra; these tests use 1 for
     * register and 3 for reset.
     */
    private static AccountActivity account(int page) {
        Intent intent = new Intent().putExtra("fragment_falg", page);
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    @Test
    public void loginFailsThenSucceeds() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // no third-party sign-in service is there: the tap ends unlocked
        login.findViewById(R.id.iv_login_wechat).performClick();
        // isEnable true means the screen is unlocked again after the tap.
        assertTrue(login.isEnable());
        MeTestHelp.openClickDebounce();

        FloatLabel number = login.findViewById(R.id.fl_login_number);
        FloatLabel password = login.findViewById(R.id.fl_login_password);
        number.getEditText().setText("guest");
        password.getEditText().setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The screen unlocks when the answer arrives, and by then the toast holds the server's
        // message.
        waitFor(login::isEnable);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        password.getEditText().setText("guest123");
        login.findViewById(R.id.btn_login).performClick();
        // the seeded guest has no height, weight or birth year yet
        waitFor(() -> started(login, SetUserInfoActivity.class));
        // The stored token is the guest's, as set by the successful login.
        assertEquals(login.getString(R.string.improve_user_info), ShadowToast.getTextOfLatestToast());
        assertEquals("111111", UserInfoUtils.getToken());
    }

    @Test
    public void registerSucceedsOnceThenReportsTheTakenAccount() throws Exception {
        final AccountActivity register = account(1);
        type(register, R.id.et_register_number, "new@example.test");
        type(register, R.id.et_register_password, "secret");
        register.findViewById(R.id.btn_register).performClick();
        waitFor(() -> started(register, SetUserInfoActivity.class));
        // A new account gets a token of its own, not the guest's.
        assertNotEquals("111111", UserInfoUtils.getToken());

        // The same account is sent again, so the server reports it as taken.
        register.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "Account already exists".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetPasswordTakesTheCodeTheServerSent() throws Exception {
        // System.out is captured because the server prints the code it sends as "guest: <digits>".
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        final AccountActivity reset = account(3);
        reset.findViewById(R.id.tv_reset_get_authcode).performClick();
        // An empty number is refused at once with input_incomplete, before any request, so no wait
        // is needed.
        assertEquals(reset.getString(R.string.input_incomplete), ShadowToast.getTextOfLatestToast());
        MeTestHelp.openClickDebounce();
        type(reset, R.id.et_reset_number, "nobody");
        reset.findViewById(R.id.tv_reset_get_authcode).performClick();
        waitFor(() -> "Account does not exist".equals(ShadowToast.getTextOfLatestToast()));

        type(reset, R.id.et_reset_number, "guest");
        reset.findViewById(R.id.tv_reset_get_authcode).performClick();
        waitFor(() -> log.toString().contains("guest: "));
        System.setOut(out);
        // (?s) lets .* run across newlines, so the whole log reduces to the digits after "guest:
        // ": "...guest: 4821\n..." gives "4821".
        String code = log.toString().replaceAll("(?s).*guest: (\\d+).*", "$1");
        type(reset, R.id.et_reset_password, "secret");
        // Appending a 0 makes a code that cannot match.
        type(reset, R.id.et_reset_authcode, code + "0");
        reset.findViewById(R.id.title_bar_right_area).performClick();
        waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.et_reset_authcode, code);
        reset.findViewById(R.id.title_bar_right_area).performClick();
        // The right code resets the password and starts LoginActivity.
        waitFor(() -> started(reset, LoginActivity.class));

        // A fresh login with the new password succeeds; the guest still has no profile, so it goes
        // to SetUserInfoActivity.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((FloatLabel) login.findViewById(R.id.fl_login_number)).getEditText().setText("guest");
        ((FloatLabel) login.findViewById(R.id.fl_login_password)).getEditText().setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> started(login, SetUserInfoActivity.class));
    }

    @Test
    public void bindAccountSendsTheFormAndCloses() throws Exception {
        UserInfoUtils.setToken("111111");
        final BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        type(bind, R.id.et_bind_number, "guest@example.test");
        type(bind, R.id.et_bind_password, "secret");
        bind.findViewById(R.id.title_bar_right_area).performClick();
        // Only the screen finishing is checked as the sign of success.
        waitFor(bind::isFinishing);
    }

    @Test
    public void changePasswordFailsThenSucceeds() throws Exception {
        UserInfoUtils.setToken("111111");
        final AlterPasswordActivity activity = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();

        // The two new passwords differ, so the screen refuses before any request and the toast is
        // already there.
        alter(activity, "guest123", "new1", "new2");
        assertEquals(activity.getString(R.string.password_differ), ShadowToast.getTextOfLatestToast());
        alter(activity, "wrong", "new1", "new1");
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // The right old password and matching new ones close the screen.
        alter(activity, "guest123", "new1", "new1");
        waitFor(activity::isFinishing);
    }

    private static void alter(AlterPasswordActivity activity, String old, String pwd, String repeat) {
        type(activity, R.id.et_old_pwd, old);
        type(activity, R.id.et_new_pwd, pwd);
        type(activity, R.id.et_repeat_pwd, repeat);
        activity.findViewById(R.id.title_bar_right_area).performClick();
    }

    @Test
    public void aThirdPartyProfileWithoutItsIdsUnlocksTheScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each action value is tried with an empty profile map, and each must leave the screen
        // unlocked.
        for (int action : new int[]{2, 1}) {
            // locked as a sign-in tap leaves it while the platform answers
            login.setIsEnable(false);
            // The listener is called directly; a profile without ids must not leave the screen
            // locked.
            login.umAuthListener.onComplete(SHARE_MEDIA.WEIXIN, action, new HashMap<>());
            assertTrue(login.isEnable());
        }
    }
}
