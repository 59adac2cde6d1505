/*
 * Loads the discover page's banner and event list from a BandServer that serves a temporary copy
 * of the stub data. It then checks where taps lead and that a reload picks up changed server data.
 * The fragment is added directly to the home screen's tab container. The lists fill
 * asynchronously, so waitFor polls the adapters. opened() takes the next started intent from the
 * home activity, so each tap's intent is read right after the tap.
 */
package com.caltenex.band.my.ui.fragment;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.caltenex.band.my.R;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.ui.activity.DiscoverDetailActivity;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.activity.MeTestHelp;
import com.caltenex.band.server.BandServer;
import com.caltenex.band.server.BandServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    @Rule
    public BandServerRule server = new BandServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HomeActivity home;

    private Intent opened() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void showsServerContentOpensItsPagesAndFollowsNewAnswers() throws Exception {
        // the server reads a copy of the data, so the banner can change between answers
        File data = folder.newFolder("data");
        File discoverData = new File(data, "discover");
        discoverData.mkdir();
        // The path is relative to the working directory of the test run, and only the files
        // directly inside stubs/data/discover are copied, one by one.
        for (File file : new File("stubs/data/discover").listFiles()) {
            Files.copy(file.toPath(), new File(discoverData, file.getName()).toPath());
        }
        // The server is given the temporary folder rather than the stub folder, so rewriting a
        // file later changes what it serves.
        BandServer.start(0, data);
        ApiClient.setBaseUrl(BandServer.getBaseUrl());

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final DiscoverFragment discover = DiscoverFragment.newInstance();
        home.getSupportFragmentManager().beginTransaction().add(R.id.fl_tab_container, discover).commitNow();
        View root = discover.getView();
        final ViewPager pager = ((ConvenientBanner) root.findViewById(R.id.discover_banner)).getViewPager();
        final RecyclerView events = root.findViewById(R.id.discover_event_list);
        // Both adapters may still be null right after the commit, so they are checked for null
        // before their counts are read; the stub data gives two banner pages and two events.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && events.getAdapter() != null && events.getAdapter().getItemCount() == 2);

        // The first banner page must pass the server's base URL followed by "files/walking.html"
        // as the load_url extra.
        pager.getChildAt(0).performClick();
        assertEquals(BandServer.getBaseUrl() + "files/walking.html", opened().getStringExtra("load_url"));
        // This is called between the banner tap and the taps that follow, as UserFragmentTest does
        // before each of its taps.
        MeTestHelp.openClickDebounce();
        root.findViewById(R.id.discover_event_area).performClick();
        assertEquals(DiscoverDetailActivity.DISCOVER_RECOMMEND, opened().getIntExtra(DiscoverDetailActivity.DISCOVER_TYPE, 0));
        GridView grid = root.findViewById(R.id.discover_item_list);
        assertEquals(4, grid.getAdapter().getCount());
        // Position 3, the last of the four grid items, opens the detail page with the
        // DISCOVER_LOSS type.
        grid.performItemClick(null, 3, 3);
        assertEquals(DiscoverDetailActivity.DISCOVER_LOSS, opened().getIntExtra(DiscoverDetailActivity.DISCOVER_TYPE, 0));

        // a later answer with other content replaces what the pages show and what a tap opens
        Files.write(new File(discoverData, "banner.json").toPath(), ("{\"children\": [{\"url\": \"files/sleep.html\","
                + " \"header\": {\"title\": \"Sleep better\"}}]}").getBytes(StandardCharsets.UTF_8));
        // Running onLazyInitView(null) again makes the page fetch the data a second time. The
        // rewritten banner.json has one child, so the pager's count drops to 1.
        discover.onLazyInitView(null);
        waitFor(() -> pager.getAdapter().getCount() == 1);
        pager.getChildAt(0).performClick();
        assertEquals(BandServer.getBaseUrl() + "files/sleep.html", opened().getStringExtra("load_url"));
    }
}
