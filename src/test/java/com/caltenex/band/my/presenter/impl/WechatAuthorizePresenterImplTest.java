/*
 * Tests that fetching the WeChat official-account binding status writes the status into
 * UserInfoUtils before the view hears the result. It also checks that an invalid token reaches the
 * view as a failure carrying the server's message.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;

import com.caltenex.band.my.ui.view.WechatAuthorizeView;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WechatAuthorizePresenterImplTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    @Test
    public void statusIsStoredBeforeTheResult() throws Exception {
        ViewRecorder view = new ViewRecorder();
        WechatAuthorizePresenterImpl presenter = new WechatAuthorizePresenterImpl(
                Robolectric.buildActivity(Activity.class).setup().get(), view.of(WechatAuthorizeView.class));
        // Both flags start true, so reading false afterwards shows that the fetched status
        // overwrote them.
        UserInfoUtils.setWechatBand(true);
        UserInfoUtils.setBoundWechatOfficialStatus(true);
        UserInfoUtils.setToken("111111");
        view.next(presenter::getWechatOfficialBindingStatus);
        // The flags are read as soon as the callback arrives, so they must be written before
        // onResult is called.
        assertFalse(UserInfoUtils.getWechatBand() || UserInfoUtils.getBoundWechatOfficialStatus());

        UserInfoUtils.setToken("no-such-token");
        view.next(presenter::getWechatOfficialBindingStatus);
        // The guest is not bound, which gives onResult false; the bad token then gives onFailure.
        assertEquals("[onResult false, onFailure Invalid token, please sign in again]", view.calls.toString());
    }
}
