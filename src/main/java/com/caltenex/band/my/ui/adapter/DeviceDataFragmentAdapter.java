package com.caltenex.band.my.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 设备数据页（运动、睡眠、心率）适配器.
 * Keeps the list it was given: the data tab clears and refills that same list, then notifies.
 */
public class DeviceDataFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public DeviceDataFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * The page count changes between 2 and 3, so every page is placed again on a change and a
     * removed rate page goes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
