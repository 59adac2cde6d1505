/*
 * Tests the discover page presenter, which loads banner, event, fun and weight-loss content from
 * the local server, and checks what it keeps for offline use. The first test stops the server and
 * makes the connectivity shadow report no active network. The banner still arrives from the HTTP
 * cache, while event content, never fetched before, fails. The second test loads weight loss one
 * page at a time and checks that the stored copy is of the first page.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.caltenex.band.my.model.bean.DiscoverBannerInfo;
import com.caltenex.band.my.model.bean.DiscoverRecommentInfo;
import com.caltenex.band.my.model.bean.WeightLossInfo;
import com.caltenex.band.my.ui.view.DiscoverView;
import com.caltenex.band.my.utils.DiscoverCache;
import com.caltenex.band.server.BandServer;
import com.caltenex.band.server.BandServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverContentPresenterImplTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    private final ViewRecorder view = new ViewRecorder();
    private final DiscoverContentPresenterImpl<Activity> presenter = new DiscoverContentPresenterImpl<>(
            Robolectric.buildActivity(Activity.class).setup().get(), view.of(DiscoverView.class));

    @Test
    public void bannerIsCachedAndServedOfflineFromTheHttpCache() throws Exception {
        // presenter::getBannerContent is passed as the Runnable, and the result is the banner the
        // view received.
        DiscoverBannerInfo banner = (DiscoverBannerInfo) view.next(presenter::getBannerContent);
        DiscoverBannerInfo.ChildrenBean first = banner.getChildren().get(0);
        assertEquals("Walk more every day", first.getHeader().getTitle());
        assertEquals(BandServer.getBaseUrl() + "files/walking.html", first.getUrl());
        // Besides going to the view, the banner text is written to DiscoverCache, which holds the
        // other child's title too.
        assertTrue(DiscoverCache.getDiscoverBanner().contains("Sleep better"));

        // From here on the server is gone and no network is reported, so only cached responses can
        // succeed.
        server.stopServer();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        banner = (DiscoverBannerInfo) view.next(presenter::getBannerContent);
        // Both banner children still arrive, served from the HTTP cache of the first request.
        assertEquals(2, banner.getChildren().size());
        // Event content was never fetched, so nothing is cached and the view gets onFailure.
        view.next(presenter::getEventContent);
        assertEquals("onFailure", view.last());
    }

    @Test
    public void weightLossComesInPagesAndTheFirstIsCached() throws Exception {
        // Page 0 holds two entries.
        assertEquals(2, ((WeightLossInfo) view.next(() -> presenter.getWeightLoss(0))).getList().size());
        WeightLossInfo second = (WeightLossInfo) view.next(() -> presenter.getWeightLoss(1));
        assertEquals("Small steps, every day", second.getList().get(0).getTitle());
        // After page 1 has loaded, DiscoverCache still holds first-page text, so later pages do
        // not overwrite the stored copy.
        assertTrue(DiscoverCache.getDiscoverLoss().contains("Sleep and weight"));
        // Fun content parses as DiscoverRecommentInfo, the banner format, here with one child.
        assertEquals(1, ((DiscoverRecommentInfo) view.next(presenter::getFunContent)).getChildren().size());
    }
}
