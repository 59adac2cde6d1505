/*
 * Shows a wheel picker for one user value, chosen by the integer extra set_user_others_type. Type
 * 1 picks between the male and female strings, 2 picks a year from 1950 to the current year, 3 a
 * height and 4 a weight from 25 to 400. The starting value comes from the set_user_others_content
 * extra; getWheelData builds the item lists and initView fills the wheels and moves them to that
 * value. Outside Chinese locales, height and weight also get a unit wheel that converts the shown
 * value between metric and imperial. Confirm or a tap on the root view returns the picked item in
 * set_user_others_content with RESULT_OK.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.ImperialUnitEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.wheel.WheelView;
import com.caltenex.band.my.ui.widgets.wheel.adapter.ArrayWheelAdapter;
import com.caltenex.band.my.ui.widgets.wheel.listener.OnItemSelectedListener;
import com.caltenex.band.my.utils.LocaleUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UnitConverter;
import com.caltenex.band.my.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 设置性别、年龄、身高、体重。
 */
public class SetOthersActivity extends CrpBaseActivity {
    @BindView(R.id.wv_activity_set_first)
    WheelView mFirstWheelView;

    @BindView(R.id.wv_activity_set_second)
    WheelView mSecondWheelView;

    @BindView(R.id.wv_activity_set_third)
    WheelView mThirdWheelView;

    @BindView(R.id.wv_activity_lift_full)
    WheelView liftFull;

    @BindView(R.id.wv_activity_right_full)
    WheelView rightFull;

    private static final int YEAR_MINIMUM = 1950;
    /**
     * Evaluated once when the class is initialized, so the year list ends at the year current at
     * that moment.
     */
    private static final int YEAR_MAXIMUM = Calendar.getInstance().get(Calendar.YEAR);
    private static final int HEIGHT_MINIMUM = 50;
    private static final int HEIGHT_MAXIMUM = 240;
    private static final int WEIGHT_MAXIMUM = 400;
    private static final int WEIGHT_MINIMUM = 25;

    /**
     * Ranges for the two-wheel height picker: metres 1–2 with centimetres 0–99, or feet 2–9 with
     * inches 0–11. Both second-wheel ranges start at 0, so an index there equals its value.
     */
    private static final int HEIGHT_CM_MIXIMUM = 99;
    private static final int HEIGHT_CM_MINIMUM = 0;
    private static final int HEIGHT_IN_MINIMUM = 0;
    private static final int HEIGHT_IN_MAXIMUM = 11;
    private static final int HEIGHT_M_MINIMUM = 1;
    private static final int HEIGHT_M_MIXIMUM = 2;
    private static final int HEIGHT_FT_MINIMUM = 2;
    private static final int HEIGHT_FT_MAXIMUM = 9;
    /**
     * Indexes in the unit wheel; getCurrentPosition also uses them as the indexes of the male and
     * female items.
     */
    private static final int METRIC_UNIT_POSITION = 0;
    private static final int IMPERIAL_UNIT_POSITION = 1;

    private ArrayList<String> mFirstList;
    private ArrayList<String> mSecondList;
    /**
     * Set from the intent, or -1 when the extra is absent, which matches no case below.
     */
    private int mType;
    /**
     * Usually the first wheel's starting index; for height outside Chinese locales it holds the
     * raw height in centimetres or inches, which setHeightOffset splits across two wheels. Stays 0
     * when no starting value was passed.
     */
    private int mCurPosition;
    private String male;
    private String female;
    /**
     * Starts from the stored setting and is flipped by the unit wheel; it is written back to
     * storage only in setChooceResult.
     */
    private boolean isImperialUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_others);
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
        mType = getIntent().getIntExtra("set_user_others_type", -1);
        female = getString(R.string.female);
        male = getString(R.string.male);
        // Both strings and this flag must be set before initView: getCurrentPosition compares the
        // incoming text against the strings, and the height lists depend on the flag.
        isImperialUnit = UserInfoUtils.isSwitchImperialUnit();
        initView();

    }

    private void initView() {

        getCurrentPosition();
        getWheelData();

        mFirstWheelView.setAdapter(new ArrayWheelAdapter<>(mFirstList));
        mFirstWheelView.setCyclic(false);
        mFirstWheelView.setCurrentItem(mCurPosition);

        if (!LocaleUtils.isZh()) {
            liftFull.setVisibility(View.VISIBLE);
            rightFull.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<>();
            list.add(" ");
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(list);
            liftFull.setAdapter(adapter);
            rightFull.setAdapter(adapter);

            if (mType == 3) {
                initUnitWheelView(getString(R.string.m), getString(R.string.ft_in));
            } else if (mType == 4) {
                initUnitWheelView(getString(R.string.kg), getString(R.string.lbs));
            }

            if (mType == 3) {
                mSecondWheelView.setVisibility(View.VISIBLE);
                mSecondWheelView.setAdapter(new ArrayWheelAdapter<>(mSecondList));
                mSecondWheelView.setCyclic(false);

                // Here mCurPosition is the raw height, so this call sets both wheels and overrides
                // the first wheel's setCurrentItem above.
                setHeightOffset(mCurPosition);
            }
        }
    }

    /**
     * Splits a height into wheel indexes. In imperial units, 70 inches gives 70/12 = 5 ft and
     * 70%12 = 10 in, so first index 5-2 = 3 and second index 10. In metric units, 175 cm gives 1 m
     * and 75 cm, so first index 0 and second index 75.
     */
    private void setHeightOffset(int currentHeight) {
        int valueFirst = 0;
        int valueSecond = 0;
        int referenceValue = 0;
        int valueOffest = 0;
        if (isImperialUnit) {
            //设置第一个滚轮
            valueOffest = HEIGHT_FT_MINIMUM;
            valueFirst = currentHeight / 12;
            //设置第二个滚轮
            valueSecond = currentHeight % 12;

        } else {
            valueOffest = 1;
            //设置第一个滚轮
            valueFirst = currentHeight / 100;
            //设置第二个滚轮
            valueSecond = currentHeight % 100;
        }

        mSecondWheelView.setCurrentItem(referenceValue + valueSecond);
        mFirstWheelView.setCurrentItem(valueFirst - valueOffest);
    }

    /**
     * The metric label goes first so that it sits at METRIC_UNIT_POSITION.
     */
    private void initUnitWheelView(String unit1, String unit2) {
        mThirdWheelView.setVisibility(View.VISIBLE);
        ArrayList<String> list = new ArrayList<>();
        list.add(unit1.toUpperCase());
        list.add(unit2.toUpperCase());
        mThirdWheelView.setAdapter(new ArrayWheelAdapter<>(list));
        mThirdWheelView.setCyclic(false);
        if (isImperialUnit) {
            mThirdWheelView.setCurrentItem(IMPERIAL_UNIT_POSITION);
        } else {
            mThirdWheelView.setCurrentItem(METRIC_UNIT_POSITION);
        }

        mThirdWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                switch (mType) {
                    case 3:
                        int offsetCentimeter = 0;
                        int offsetInches = 0;
                        if (position == IMPERIAL_UNIT_POSITION) {
                            //当前为imperial unit
                            isImperialUnit = true;
                            // The metre list starts at 1, so first index 0 with second index 75
                            // gives 175 cm; offsetCentimeter is still 0 and adds nothing. The
                            // cm2Inches result is then kept in offsetCentimeter although it counts
                            // inches.
                            int parseCentimeter = (mFirstWheelView.getCurrentItem() + 1) * 100 +
                                    (mSecondWheelView.getCurrentItem() + offsetCentimeter);
                            offsetCentimeter = UnitConverter.cm2Inches(parseCentimeter);
                        } else if (position == METRIC_UNIT_POSITION) {
                            //当前为metric unit
                            isImperialUnit = false;
                            // The feet list starts at 2, so index 3 with second index 10 gives
                            // 5*12+10 = 70 inches before conversion.
                            int parseInches = (mFirstWheelView.getCurrentItem() + 2) * 12 +
                                    (mSecondWheelView.getCurrentItem() + offsetInches);
                            offsetCentimeter = UnitConverter.inch2Cms(parseInches);

                        }
                        //高度单位切换
                        initHeightData();
                        // initHeightData has already refilled the existing lists in place for the
                        // new unit, with no new adapter set, before the converted value is split
                        // across the wheels.
                        setHeightOffset(offsetCentimeter);
                        break;
                    case 4:
                        //体重单位切换
                        int currentWeight = mFirstWheelView.getCurrentItem() + WEIGHT_MINIMUM;
                        // Weight keeps the same 25–400 list in both units, and only the index
                        // moves: if kg2Lbs returns 154 for 70 kg (index 45), the wheel goes to
                        // index 154-25 = 129.
                        int weightOffset = 0;
                        if (position == IMPERIAL_UNIT_POSITION) {
                            //当前为kg,转换成Ib
                            weightOffset = UnitConverter.kg2Lbs(currentWeight);
                        } else if (position == METRIC_UNIT_POSITION) {
                            //当前为lb,转换成kg
                            weightOffset = UnitConverter.lb2Kgs(currentWeight);

                        }
                        mFirstWheelView.setCurrentItem(weightOffset -= WEIGHT_MINIMUM);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    /**
     * Creates fresh lists; only height fills mSecondList.
     */
    private void getWheelData() {
        mFirstList = new ArrayList<>();
        mSecondList = new ArrayList<>();
        int start = 0;
        int end = 0;
        switch (mType) {
            case 1:
                mFirstList.add(male);
                mFirstList.add(female);
                break;
            case 2:
                start = YEAR_MINIMUM;
                end = YEAR_MAXIMUM;
                for (int i = start; i <= end; i++) {
                    mFirstList.add(String.valueOf(i));
                }
                break;
            case 3:
                initHeightData();
                break;
            case 4:
                start = WEIGHT_MINIMUM;
                end = WEIGHT_MAXIMUM;
                for (int i = start; i <= end; i++) {
                    mFirstList.add(String.valueOf(i));
                }
                break;
            default:
                break;

        }
        LogUtils.i("mList.size = " + mFirstList.size());

    }

    /**
     * Outside Chinese locales it clears and refills both lists for the current unit. In Chinese
     * locales it appends 50–240 cm, 191 items, without clearing, which relies on getWheelData
     * having just created the list.
     */
    private void initHeightData() {
        if (!LocaleUtils.isZh()) {
            int fistStart = 0;
            int firstEnd = 0;
            int secondEnd = 0;
            int secondStart = 0;
            if (isImperialUnit) {
                fistStart = HEIGHT_FT_MINIMUM;
                firstEnd = HEIGHT_FT_MAXIMUM;
                secondEnd = HEIGHT_IN_MAXIMUM;
            } else {
                fistStart = HEIGHT_M_MINIMUM;
                firstEnd = HEIGHT_M_MIXIMUM;
                secondEnd = HEIGHT_CM_MIXIMUM;
            }
            mFirstList.clear();
            mSecondList.clear();
            for (int i = fistStart; i <= firstEnd; i++) {
                mFirstList.add(String.valueOf(i));
            }

            for (int i = secondStart; i <= secondEnd; i++) {
                mSecondList.add(String.valueOf(i));
            }
        } else {
            for (int i = HEIGHT_MINIMUM; i <= HEIGHT_MAXIMUM; i++) {
                mFirstList.add(String.valueOf(i));
            }
        }
    }

    /**
     * Turns the incoming text into a starting index. Null leaves 0, and the male or female string
     * gives 0 or 1. Any other text goes through Integer.parseInt, which throws
     * NumberFormatException if it is not a whole number. A year of 1990 gives 40, a weight of 70
     * gives 45, and a height of 170 in Chinese locales gives 120.
     */
    private void getCurrentPosition() {
        String position = getIntent().getStringExtra("set_user_others_content");
        LogUtils.i("position >>>> " + position);
        if (position == null) {
            return;
        }

        if (TextUtils.equals(male, position)) {
            mCurPosition = METRIC_UNIT_POSITION;
            return;
        }

        if (TextUtils.equals(female, position)) {
            mCurPosition = IMPERIAL_UNIT_POSITION;
            return;
        }

        int parseInt = Integer.parseInt(position);
        switch (mType) {
            case 2:
                mCurPosition = parseInt - YEAR_MINIMUM;
                break;
            case 3:
                if (LocaleUtils.isZh()) {
                    mCurPosition = parseInt - HEIGHT_MINIMUM;
                } else {
                    mCurPosition = parseInt;
                }
                break;
            case 4:
                mCurPosition = parseInt - WEIGHT_MINIMUM;
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_activity_set_others_cancel)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.btn_activity_set_others_confirm)
    public void confirm() {
        setChooceResult();
    }

    /**
     * A tap on the root view commits the choice, as confirm does, rather than discarding it.
     */
    @OnClick(R.id.rl_activity_set_others_root)
    public void dismiss() {
        setChooceResult();
    }

    private void setChooceResult() {
        String secetedItem = getSecetedItem();
        // A null or empty item leaves the activity open with nothing saved.
        if (!TextUtils.isEmpty(secetedItem)) {
            //提交数据
            if (mThirdWheelView.getVisibility() == View.VISIBLE) {
                int currentItem = mThirdWheelView.getCurrentItem();
                //设置是否为Imperial
                boolean imperial = false;
                if (currentItem == METRIC_UNIT_POSITION) {
                    imperial = false;
                } else if (currentItem == IMPERIAL_UNIT_POSITION) {
                    imperial = true;
                }
                UserInfoUtils.switchImperialUnit(imperial);
                EventPoster.postEvent(new ImperialUnitEvent());
            }

            Intent intent = new Intent();
            intent.putExtra("set_user_others_content", secetedItem);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * When the second wheel shows an item, the two items combine into one number in the selected
     * unit: "1" and "75" give "175" cm, "5" and "10" give "70" inches, and any other unit index
     * gives "0". Otherwise the first wheel's item is returned as it appears.
     */
    private String getSecetedItem() {
        String first = null;
        String second = null;
        String result = null;
        first = mFirstList.get(mFirstWheelView.getCurrentItem());
        if (!TextUtils.isEmpty(first)) {
            if (mSecondWheelView.getVisibility() == View.VISIBLE) {
                second = mSecondList.get(mSecondWheelView.getCurrentItem());
            }

            if (!TextUtils.isEmpty(second)) {

                result = String.valueOf(0);
                int currentItem = mThirdWheelView.getCurrentItem();
                if (currentItem == METRIC_UNIT_POSITION) {
                    return String.valueOf(Integer.valueOf(first) * 100 + Integer.valueOf(second));
                } else if (currentItem == IMPERIAL_UNIT_POSITION) {
                    return String.valueOf(Integer.valueOf(first) * 12 + Integer.valueOf(second));
                }
            } else {
                result = first;
            }
        }

        return result;
    }
}
