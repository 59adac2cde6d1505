/*
 * Robolectric tests of HomeActivity's three-tab bottom bar, checking which tab fragment is shown
 * and which are hidden. tab() finds a loaded fragment by type, and select() clicks a bar item and
 * idles the main looper so the fragment changes take effect. The tests cover switching tabs, a new
 * instance opening on the last chosen tab, state after recreate, and the return to the data tab on
 * a bound-device event.
 */
package com.caltenex.band.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.BoundDeviceEvent;
import com.caltenex.band.my.ui.fragment.DeviceDataFragment;
import com.caltenex.band.my.ui.fragment.DeviceFragment;
import com.caltenex.band.my.ui.fragment.UserFragment;
import com.caltenex.band.my.ui.widgets.bottomBar.BottomBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Returns the first fragment of the given type in the support fragment manager, and fails the
     * test if none is loaded.
     */
    private static Fragment tab(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not loaded");
    }

    private static void select(BottomBar bottomBar, int position) {
        bottomBar.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchAndANewHomeOpensOnTheLastTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomBar bottomBar = home.findViewById(R.id.bottomBar);
        assertEquals(3, bottomBar.getChildCount());
        // Selecting position 0 first starts from the data tab whatever tab was remembered earlier.
        select(bottomBar, 0);
        select(bottomBar, 1);
        assertFalse(tab(home, DeviceFragment.class).isHidden());
        assertTrue(tab(home, DeviceDataFragment.class).isHidden());
        select(bottomBar, 2);
        assertFalse(tab(home, UserFragment.class).isHidden());
        assertTrue(tab(home, DeviceFragment.class).isHidden());

        // A second HomeActivity opens on position 2, the last tab chosen above, showing the user
        // tab with the data tab hidden.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((BottomBar) again.findViewById(R.id.bottomBar)).getCurrentItemPosition());
        assertFalse(tab(again, UserFragment.class).isHidden());
        assertTrue(tab(again, DeviceDataFragment.class).isHidden());
    }

    @Test
    public void afterARecreateOnTheMeTabTheDataTabShowsAlone() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        select(controller.get().findViewById(R.id.bottomBar), 2);
        controller.recreate();
        HomeActivity home = controller.get();
        select(home.findViewById(R.id.bottomBar), 0);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // After recreate and a switch to position 0, only the data fragment may be visible;
            // any other visible fragment, such as a restored user tab, fails here.
            assertEquals(fragment instanceof DeviceDataFragment, !fragment.isHidden());
        }
    }

    @Test
    public void boundBandBringsBackTheDataTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomBar bottomBar = home.findViewById(R.id.bottomBar);
        select(bottomBar, 1);
        // Posting a bound-device event while on the device tab moves the bar to position 0 and
        // shows the data fragment.
        EventBus.getDefault().post(new BoundDeviceEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bottomBar.getCurrentItemPosition());
        assertFalse(tab(home, DeviceDataFragment.class).isHidden());
    }
}
