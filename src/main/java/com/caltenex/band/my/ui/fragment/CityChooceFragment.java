/*
 * Hosts a search box above a child CitySearchFragment placed in fl_city_search, and feeds that
 * child both the city list and the query text. The child is created and added in
 * onActivityCreated, and commitNow attaches it before that method returns. A lifecycle callback
 * hands it the full list and an empty query once its view exists. From then on, each text change
 * in the box is forwarded as the new query.
 */
package com.caltenex.band.my.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltenex.band.my.R;
import com.caltenex.band.my.model.bean.CityInfo;
import com.caltenex.band.my.ui.base.CrpBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择天气城市: 搜索框 + 城市列表 (CitySearchFragment).
 */
public class CityChooceFragment extends CrpBaseFragment {

    private CitySearchFragment mCitySearchFragment;

    public static CityChooceFragment newInstance() {
        Bundle args = new Bundle();
        CityChooceFragment fragment = new CityChooceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_chooce, container, false);
        ((EditText) view.findViewById(R.id.et_city_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the whole current text, not just the changed part. mCitySearchFragment is
                // only assigned in onActivityCreated, which runs after this view is built.
                mCitySearchFragment.bindQueryText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCitySearchFragment = new CitySearchFragment();
        // 子 Fragment 的界面在本 Fragment 的 onActivityCreated 之后才创建, 数据在那时交给它
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Runs each time a direct child's view is created, so the list is parsed again
                // from resources on every such call. The fragment f is not checked, because the
                // search fragment is the only child added.
                mCitySearchFragment.bindDatas(getCities());
                mCitySearchFragment.bindQueryText("");
            }
        }, false);
        // commitNow commits synchronously, so the child is attached and its view callback can fire
        // before onActivityCreated returns.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_city_search, mCitySearchFragment).commitNow();
    }

    /**
     * 城市列表, 每项为 "名称|拼音".
     */
    private List<CityInfo> getCities() {
        List<CityInfo> cities = new ArrayList<>();
        for (String item : getResources().getStringArray(R.array.city_list)) {
            // The bar is escaped because split takes a regular expression, and a bare | would
            // match the empty string and break the item into single characters.
            String[] city = item.split("\\|");
            // Each item must contain a bar, or city[1] throws ArrayIndexOutOfBoundsException. For
            // example, "Abc|abc" gives name Abc and pinyin abc, and any text after a second bar is
            // ignored.
            cities.add(new CityInfo(city[0], city[1]));
        }
        return cities;
    }
}
