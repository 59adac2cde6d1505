/*
 * Hosts the app's main tabs, where a BottomBar switches between root fragments loaded into one
 * container. The fragment array and the tab list are built in the same order. Both include the
 * discover entry only when LocaleUtils.isHide() is true, so a tab position indexes mFragments
 * directly. The screen listens on the EventBus for bound-device events and asks for an upgrade
 * check on every resume. When the starting or a new intent carries the rate-test extra, it
 * switches to the data tab and posts a RateMeasureEvent.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.event.BoundDeviceEvent;
import com.caltenex.band.my.event.RateMeasureEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.presenter.impl.CheckUpgradePresenterImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.fragment.DeviceDataFragment;
import com.caltenex.band.my.ui.fragment.DeviceFragment;
import com.caltenex.band.my.ui.fragment.DiscoverFragment;
import com.caltenex.band.my.ui.fragment.UserFragment;
import com.caltenex.band.my.ui.widgets.bottomBar.BottomBar;
import com.caltenex.band.my.ui.widgets.bottomBar.BottomBarTab;
import com.caltenex.band.my.utils.LocaleUtils;
import com.caltenex.band.my.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends CrpBaseActivity {

    /**
     * Index of the data tab and its fragment. It is always added first in both lists.
     */
    public static final int DEVICE_DATA = 0;
    /**
     * Boolean intent extra that asks this screen to start a rate measurement.
     */
    public static final String RATE_TEST = "rate_test";

    /**
     * This field is static, so the last selected tab outlives this activity instance for as long
     * as the process runs. initBottomBar restores it in the next instance.
     */
    private static int mShowPosition = DEVICE_DATA;

    @BindView(R.id.bottomBar)
    BottomBar bottomBar;

    private Context context;

    private SupportFragment[] mFragments;

    private CheckUpgradePresenterImpl checkUpgradePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // add activity
        CrpApplication.getInstance().addActivity(this);

        context = this;

        initFragment();
        initBottomBar();

        // The presenter is created in onCreate, before onResume first uses it.
        checkUpgradePresenter = new CheckUpgradePresenterImpl(this);
        processExtraData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent runs before processExtraData so that getIntent returns the new intent. Without
        // it, the extras of the first intent would be read again.
        setIntent(intent);
        super.onNewIntent(intent);
        processExtraData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // check upgrade info
        checkUpgradePresenter.checkNetVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen and is consumed, so this screen is only sent to the
        // background; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent backHome = new Intent(Intent.ACTION_MAIN);
            backHome.addCategory(Intent.CATEGORY_HOME);
            this.startActivity(backHome);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initFragment() {
        List<SupportFragment> fragmentList = new ArrayList<>();
        fragmentList.add(DeviceDataFragment.newInstance());

        // With isHide() true the order is [data, discover, device, user]. With it false the order
        // is [data, device, user].
        if (LocaleUtils.isHide()) {
            fragmentList.add(DiscoverFragment.newInstance());
        }

        fragmentList.add(DeviceFragment.newInstance());
        fragmentList.add(UserFragment.newInstance());

        mFragments = new SupportFragment[fragmentList.size()];
        mFragments = fragmentList.toArray(mFragments);
        // Loads every root fragment into the container and shows DEVICE_DATA first.
        loadMultipleRootFragment(R.id.fl_tab_container, DEVICE_DATA, mFragments);
    }

    private void initBottomBar() {
        bottomBar.addItem(new BottomBarTab(context, R.drawable.btn_bottom_device_data_selector, ""));

        if (LocaleUtils.isHide()) {
            bottomBar.addItem(new BottomBarTab(context, R.drawable.btn_bottom_discocer_selector, ""));
        }

        // The tab order must match initFragment, or tabs would show the wrong fragments.
        bottomBar.addItem(new BottomBarTab(context, R.drawable.btn_bottom_device_selector, ""))
                .addItem(new BottomBarTab(context, R.drawable.btn_bottom_user_selector, ""));

        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Stored in the static field so a recreated screen reopens on this tab.
                mShowPosition = position;
                // Both positions index mFragments directly, which relies on the matching build
                // order.
                showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        // If the last tab shown was the user tab (position 3 when there are four tabs), a new
        // instance selects position 3 here instead of 0.
        int show = bottomBar.getCurrentItemPosition();
        if (mShowPosition != show) {
            bottomBar.setCurrentItem(mShowPosition);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectBoundDevice(BoundDeviceEvent event) {
        // Only a bound device moves the bar to the data tab; other events leave the current tab as
        // is.
        if (event.isBound) {
            bottomBar.setCurrentItem(DEVICE_DATA);
        }
    }

    private void processExtraData() {
        Intent intent = getIntent();
        // The extra defaults to false when it is absent, so ordinary launches do nothing here.
        boolean rateTest = intent.getBooleanExtra(RATE_TEST, false);
        LogUtils.d("homeActivity onNewIntent: " + rateTest);
        if (rateTest) {
            bottomBar.setCurrentItem(DEVICE_DATA);
            EventPoster.postEvent(new RateMeasureEvent());
        }
    }
}
