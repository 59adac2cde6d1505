/*
 * Robolectric test of the discover detail list paging against a local BandServer run by
 * BandServerRule. The list loads pages as it is scrolled, so the test waits on row counts and
 * opens an article in the web view. It then stops the server to check the failure path and
 * restarts it to check that the failed page is fetched again.
 */
package com.caltenex.band.my.ui.activity;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.server.BandServer;
import com.caltenex.band.server.BandServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DiscoverDetailActivityTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    private RecyclerView list;

    /**
     * Zero until an adapter is attached, so waitFor can poll before the first page arrives.
     */
    private int rows() {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private void scroll() {
        // A small scroll triggers the next page; idling for a second lets scroll callbacks and
        // posted responses run.
        list.smoothScrollBy(0, 5);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void weightLossPagesOnScrollAndOpensArticles() throws Exception {
        Intent intent = new Intent().putExtra(DiscoverDetailActivity.DISCOVER_TYPE, DiscoverDetailActivity.DISCOVER_LOSS);
        DiscoverDetailActivity activity = Robolectric.buildActivity(DiscoverDetailActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.discover_event_details);
        waitFor(() -> rows() == 2);

        scroll();
        waitFor(() -> rows() == 3);

        // Measuring and laying out the list creates the row views that
        // findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("load_url").startsWith(BandServer.getBaseUrl() + "files/"));

        // a later page that fails shows the cached first page, in the list the rows are drawn from
        server.stopServer();
        scroll();
        waitFor(() -> rows() == 2);
        waitFor(() -> ShadowToast.shownToastCount() == 1);

        // the failed page is asked for again by the next scroll
        BandServer.start(0);
        // The restarted server's base URL is read again and set on ApiClient so the next scroll's
        // request reaches it.
        ApiClient.setBaseUrl(BandServer.getBaseUrl());
        scroll();
        waitFor(() -> rows() == 3);
    }
}
