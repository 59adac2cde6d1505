/*
 * Robolectric tests of three Me-tab screens: about, help and the message tip. setUp reopens
 * ButterKnife's click debounce so each performClick reaches its handler. The about test also
 * follows the rating link into WebViewActivity and checks that the web view loaded the same URL.
 */
package com.caltenex.band.my.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.caltenex.band.my.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    @Before
    public void setUp() {
        MeTestHelp.openClickDebounce();
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheStorePageInTheWebView() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_app_verison)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.official_blog).getVisibility());

        // The rating row opens WebViewActivity with the store page for this package in the
        // load_url extra.
        activity.findViewById(R.id.app_score).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                web.getStringExtra("load_url"));
        // Starting the web view from that intent shows that the URL in the extra is the one
        // loaded.
        WebViewActivity webView = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("load_url"),
                shadowOf((android.webkit.WebView) webView.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
    }

    @Test
    public void helpShowsItsTitleAndBackCloses() {
        LookHelpActivity activity = Robolectric.buildActivity(LookHelpActivity.class).setup().get();
        // The title bar shows the help title, and its left area acts as back, finishing the
        // activity.
        assertEquals("手环帮助", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        activity.findViewById(R.id.title_bar_left_area).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageTipOpensAccessibilitySettings() {
        MessageTipActivity activity = Robolectric.buildActivity(MessageTipActivity.class).setup().get();
        // The set button sends the user to the system accessibility settings.
        activity.findViewById(R.id.btn_message_set).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
