/*
 * Tests the login, splash and goal-upload presenters against the local server, checking the
 * callbacks that ViewRecorder records and what UserInfoUtils stores. The seeded guest account has
 * the password guest123 and the token 111111, but no height, weight or birth year until the first
 * test posts them. Each test builds its own recorder and presenter, so recorded calls build up
 * only within one test.
 */
package com.caltenex.band.my.presenter.impl;

import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.ui.view.GoalSettingView;
import com.caltenex.band.my.ui.view.LoginView;
import com.caltenex.band.my.ui.view.SplashView;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterImplTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    private final ViewRecorder view = new ViewRecorder();
    private final LoginPresenterImpl presenter = new LoginPresenterImpl(view.of(LoginView.class));

    /**
     * Clears the record, logs in and waits for every callback of one attempt, then returns the
     * last: one alert when the password is empty, otherwise progress shown, progress hidden and a
     * result.
     */
    private String login(String account, String password) throws Exception {
        view.calls.clear();
        view.args.clear();
        presenter.login(account, password);
        // For example, login("guest", "wrong") waits for three calls and returns "onLoginFailure
        // Wrong password".
        waitFor(() -> view.calls.size() == (password.isEmpty() ? 1 : 3));
        return view.last();
    }

    @Test
    public void loginChecksThePasswordAndTheProfile() throws Exception {
        assertEquals("showAlertDialog Enter your account and password", login("guest", ""));
        assertEquals("onLoginFailure Wrong password", login("guest", "wrong"));
        login("guest", "guest123");
        // A correct password with an incomplete profile gives onInfoIncomplete, yet the token has
        // already been stored.
        assertEquals("[showLoginProgress Signing in…, hideLoginProgress, onInfoIncomplete]", view.calls.toString());
        assertEquals("111111", UserInfoUtils.getToken());

        Map<String, String> profile = new HashMap<>();
        profile.put("token", "111111");
        profile.put("height", "172");
        profile.put("weight", "65");
        profile.put("birthday", "1990");
        // The profile is posted through ApiClient directly, with a recorder as the callback; after
        // that the same login succeeds.
        view.next(() -> ApiClient.post("user/profile", profile, view.of(ApiClient.Callback.class)));
        assertEquals("onLoginSuccess", login("guest", "guest123"));
        // The height sent as the text "172" comes back stored as the int 172.
        assertEquals(172, UserInfoUtils.getUserHeight());
    }

    @Test
    public void splashChecksTheStoredTokenAndLoginFailsWithTheServerDown() throws Exception {
        SplashPresenterImpl splash = new SplashPresenterImpl(view.of(SplashView.class));
        // A valid token loads the profile, which stores the nickname Guest.
        view.next(() -> splash.getUserInfo("111111"));
        assertEquals("Guest", UserInfoUtils.getUserNickname());
        view.next(() -> splash.getUserInfo("no-such-token"));
        assertEquals("[onLoginSuccess, onLoginFailure]", view.calls.toString());
        server.stopServer();
        // With the server stopped, the login still makes three calls and ends in the cannot-reach
        // message.
        assertEquals("onLoginFailure Cannot reach the server", login("guest", "guest123"));
    }

    @Test
    public void uploadedGoalComesBackWithTheProfile() throws Exception {
        UploadGoalStepPresenterImpl goal = new UploadGoalStepPresenterImpl(view.of(GoalSettingView.class));
        UserInfoUtils.setToken("111111");
        // The 12000 goal is uploaded, then read back through the splash profile fetch.
        view.next(() -> goal.uploadGoalSteps(12000));
        view.next(() -> new SplashPresenterImpl(view.of(SplashView.class)).getUserInfo("111111"));
        assertEquals(12000, UserInfoUtils.getUserGoalSteps());
        UserInfoUtils.setToken("no-such-token");
        // An unknown token makes the upload fail with the server's message.
        view.next(() -> goal.uploadGoalSteps(6000));
        assertEquals("[onUploadSuccess, onLoginSuccess, onUploadFailure Invalid token, please sign in again]",
                view.calls.toString());
    }
}
