/*
 * Asks a new user to pick a sex on one page of SetUserInfoActivity and then moves the activity on.
 * A tap on either choice writes 1 or 0 into the activity's SetUserInfo object and asks the
 * activity to switch to fragment position 12. The Chinese labels under each choice are hidden
 * unless the locale is Chinese.
 */
package com.caltenex.band.my.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.model.bean.SetUserInfo;
import com.caltenex.band.my.ui.activity.SetUserInfoActivity;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.utils.LocaleUtils;

/**
 * 性别选择界面
 */

public class GenderChooceFragment extends CrpBaseFragment {

    @BindView(R.id.sex_male)
    LinearLayout sexMale;
    @BindView(R.id.sex_female)
    LinearLayout sexFemale;
    @BindView(R.id.tv_male_zh)
    TextView tvMaleZh;
    @BindView(R.id.tv_female_zh)
    TextView tvFemaleZh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sex_chooce, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView() {
        // Outside a Chinese locale the two extra Chinese label views are hidden, leaving only the
        // other labels.
        if (!LocaleUtils.isZh()) {
            tvFemaleZh.setVisibility(View.GONE);
            tvMaleZh.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.sex_male, R.id.sex_female})
    public void onClick(View view) {
        // The cast throws unless this fragment is hosted by SetUserInfoActivity. The info object
        // belongs to the activity, so the setSex call below changes the activity's state directly.
        SetUserInfoActivity activity = (SetUserInfoActivity) getActivity();
        SetUserInfo info = activity.getUserInfo();
        switch (view.getId()) {
            case R.id.sex_male:
                // Male is stored as 1 and female as 0.
                info.setSex(1);
                break;
            case R.id.sex_female:
                info.setSex(0);
                break;
        }
        // Both choices advance to the next page straight away; there is no separate confirm step.
        skipSetUserInfo(activity);
    }

    private void skipSetUserInfo(SetUserInfoActivity activity) {
        activity.switchFragmentPosition(12);
    }

}
