/*
 * Exercises CrpBaseActivity and CrpBaseFragment through a bare host activity whose only content is
 * a FrameLayout used as the fragment container. PageFragment counts its onLazyInitView calls to
 * show when a page fills itself. The main looper is idled after each fragment operation so its
 * transactions run before the checks. The tests cover tabs that fill only when first shown, a
 * started page popped by Back, and an Rx subscription that lasts until the fragment is destroyed.
 */
package com.caltenex.band.my.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.trello.rxlifecycle.android.FragmentEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * Tabs (HomeActivity), root + start + Back (DeviceOtherSettingActivity) and Rx unbinding.
 */
@RunWith(RobolectricTestRunner.class)
public class CrpBaseActivityTest {

    /**
     * Sets an AppCompat theme before super.onCreate, so the base activity starts with an AppCompat
     * theme, then installs the container.
     */
    public static class HostActivity extends CrpBaseActivity {
        /**
         * Generated once when the class loads, so every host instance uses the same container id.
         */
        static final int CONTAINER = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    public static class PageFragment extends CrpBaseFragment {
        /**
         * Incremented after the base class's own lazy-init work runs.
         */
        int lazyInits;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onLazyInitView(Bundle savedInstanceState) {
            super.onLazyInitView(savedInstanceState);
            lazyInits++;
        }
    }

    /**
     * setup runs create through resume, and idling afterwards finishes anything those steps
     * posted.
     */
    private static HostActivity start(ActivityController<HostActivity> controller) {
        HostActivity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void hiddenTabsFillOnceWhenFirstShown() {
        HostActivity activity = start(Robolectric.buildActivity(HostActivity.class));
        PageFragment data = new PageFragment();
        PageFragment user = new PageFragment();
        // Index 0 picks the shown tab: data is shown and filled once, while user is added hidden
        // and not yet filled.
        activity.loadMultipleRootFragment(HostActivity.CONTAINER, 0, data, user);
        ShadowLooper.idleMainLooper();
        assertEquals(1, data.lazyInits);
        assertEquals(0, user.lazyInits);
        assertTrue(user.isHidden());

        // The first argument is shown and the second hidden; after switching to user, data and
        // user again, each page has been filled exactly once.
        activity.showHideFragment(user, data);
        ShadowLooper.idleMainLooper();
        activity.showHideFragment(data, user);
        ShadowLooper.idleMainLooper();
        activity.showHideFragment(user, data);
        ShadowLooper.idleMainLooper();
        assertEquals(1, data.lazyInits);
        assertEquals(1, user.lazyInits);
        assertFalse(user.isHidden());
        assertTrue(data.isHidden());
    }

    @Test
    public void backPopsStartedPageThenFinishesAtTheRoot() {
        HostActivity activity = start(Robolectric.buildActivity(HostActivity.class));
        PageFragment root = new PageFragment();
        PageFragment city = new PageFragment();
        activity.loadRootFragment(HostActivity.CONTAINER, root);
        ShadowLooper.idleMainLooper();
        // start adds city on top of root, giving two back stack entries, with root hidden and city
        // filled once.
        root.start(city);
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(root.isHidden());
        assertEquals(1, city.lazyInits);

        // The first Back pops city and shows root again without finishing.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(root.isHidden());
        assertFalse(city.isAdded());
        assertFalse(activity.isFinishing());

        // With only the root left, Back finishes the activity instead of popping.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindUntilDestroyEndsTheSubscription() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class);
        HostActivity activity = start(controller);
        PageFragment page = new PageFragment();
        activity.loadRootFragment(HostActivity.CONTAINER, page);
        ShadowLooper.idleMainLooper();
        // The subject never emits, so only the lifecycle binding can end the subscription.
        Subscription subscription = PublishSubject.<Boolean>create()
                .compose(page.<Boolean>bindUntilEvent(FragmentEvent.DESTROY)).subscribe();
        // Pause and stop are not the bound event, so the subscription survives them.
        controller.pause().stop();
        assertFalse(subscription.isUnsubscribed());
        controller.destroy();
        assertTrue(subscription.isUnsubscribed());
    }
}
