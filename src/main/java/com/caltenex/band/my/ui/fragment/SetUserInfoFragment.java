/*
 * Runs a three-step picker for weight, height and birth year that shares one RulerView.
 * currentType holds the step (111, 112 or 113). The previous and next buttons move between steps,
 * and setRulerVisibility sets the ruler's range, style and unit label for each step. Ruler changes
 * go through saveUserData into separate fields for each unit and are shown in tvUserinfoData. A
 * unit toggle, never set up in a Chinese locale, flips isSwitchUnit between metric and imperial
 * without converting values. The last step writes the results into the activity's SetUserInfo and
 * notifies the activity.
 */
package com.caltenex.band.my.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.model.bean.SetUserInfo;
import com.caltenex.band.my.ui.activity.SetUserInfoActivity;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.ui.widgets.ruler.RulerView;
import com.caltenex.band.my.utils.LocaleUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

import java.util.Calendar;

/**
 * 设置用户信息
 *
 */
public class SetUserInfoFragment extends CrpBaseFragment {

    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_userinfo_data)
    TextView tvUserinfoData;
    @BindView(R.id.tv_userinfo_unit)
    TextView tvUserinfoUnit;
    @BindView(R.id.btn_userinfo_previous)
    Button btnUserinfoPrevious;
    @BindView(R.id.btn_userinfo_next)
    Button btnUserinfoNext;
    @BindView(R.id.year_birth)
    TextView yearBirth;
    @BindView(R.id.tv_switch_unit)
    TextView tvSwitchUnit;
    @BindView(R.id.ruler)
    RulerView ruler;

    // 111: weight, 112: height, 113: birth year
    private int currentType = 111;
    /**
     * -1 means not picked yet; the getters return a default for any non-positive value. Each unit
     * has its own field because toggling does not convert.
     */
    private int weightLb = -1;
    private int weightKg = -1;
    private int heightCm = -1;
    private int heightIn = -1;
    private int birthYear = -1;
    private static final int DEFAULT_WEIGHT_LB = 132;
    private static final int DEFAULT_WEIGHT_KG = 60;
    private static final int DEFAULT_HEIHT_CM = 160;
    private static final int DEFAULT_HEIGHT_IN = 63;
    private static final int DEFAULT_BIRTH_YEAR = 1990;
    /**
     * True selects imperial (pounds and inches), as shown by the unit labels set in
     * setSwitchUnitText.
     */
    private boolean isSwitchUnit = false;
    /**
     * These unit names label the toggle with the unit it would switch to.
     */
    private String lbs;
    private String kgs;
    private String cms;
    private String feet;
    /**
     * Tells weight from height for unit-dependent code; the birth-year step leaves it false.
     */
    private boolean isWeight = true;
    private SetUserInfoActivity activity;
    private SetUserInfo userInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_userinfo, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is SetUserInfoActivity; any other host throws ClassCastException.
        activity = (SetUserInfoActivity) getActivity();
        lbs = getString(R.string.lb);
        kgs = getString(R.string.kg);
        cms = getString(R.string.cm);
        feet = getString(R.string.feet);
        // The same object the activity holds; saveUserInfo writes the picked values into it.
        userInfo = activity.getUserInfo();
        // Runs after the unit strings are loaded, because setSwitchUnitText reads them.
        initSwitchImperial();
        initRuler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume so the icon follows userInfo's current value; a sex other than
        // 0 or 1 leaves the icon unchanged.
        setUserHeadOfSex(userInfo.getSex());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initRuler() {
        setRulerStyle(50, 5, 5, 1);
        ruler.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                // Stores the value before formatting it; both calls depend on currentType and
                // isSwitchUnit.
                saveUserData(value);
                setUserInfoData(value);
            }
        });
        //设置默认值
        setRulerValue(20, 400, 60);
    }

    private void setRulerStyle(int width, int interval, int intervalCount, int scale) {
        ruler.setPartitionWidthInDP(width);
        ruler.setPartitionValue(interval);
        ruler.setSmallPartitionCount(intervalCount);
        ruler.setPartitionScale(scale);
    }


    public void setUserHeadOfSex(int sex) {
        if (sex == 0) {
            ivSex.setImageResource(R.drawable.ic_female_204);
        } else if (sex == 1) {
            ivSex.setImageResource(R.drawable.ic_male_204);
        }
    }

    private void initSwitchImperial() {
        // With a Chinese locale the toggle never gets a listener, so isSwitchUnit stays false and
        // every value is metric.
        if (LocaleUtils.isZh()) {
            return;
        }
        setSwitchUnitText(isSwitchUnit);
        tvSwitchUnit.setVisibility(View.VISIBLE);
        tvSwitchUnit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSwitchUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag first, because both calls below read it.
                isSwitchUnit = !isSwitchUnit;
                setSwitchUnitText(isSwitchUnit);
                switchUserData();
            }
        });
    }

    /**
     * 切换单位后的数据
     */
    private void switchUserData() {
        // Takes the value last picked in the new unit, or that unit's default. Example: after
        // picking 60 kg, switching to pounds with nothing picked gives 132.
        int userValue = 0;
        if (isWeight) {
            userValue = getUserWeight();
        } else {
            userValue = getUserHeight();
        }
        if (!isWeight) {
            // Height needs a full restyle because the inch ruler has a different range and scale;
            // weight keeps its 20–400 range and only moves the origin.
            setHeighrRuler();
        } else {
            ruler.setOriginValue(userValue);
            ruler.refershRule();
        }
        tvUserinfoData.setText(String.valueOf(userValue));
    }

    private void setSwitchUnitText(boolean isSwitchUnit) {
        String otherUnit = null;
        if (isSwitchUnit) {
            if (isWeight) {
                otherUnit = kgs;
                tvUserinfoUnit.setText(R.string.weight_unit_lb);
            } else {
                otherUnit = cms;
                tvUserinfoUnit.setText(R.string.height_unit_inch);
            }
        } else {
            if (isWeight) {
                otherUnit = lbs;
                tvUserinfoUnit.setText(R.string.weight_unit);
            } else {
                otherUnit = feet;
                tvUserinfoUnit.setText(R.string.height_unit);
            }
        }
        // Fills the toggle's format string with the name of the other unit.
        String text = String.format(getString(R.string.switch_imperial_unit), otherUnit);
        tvSwitchUnit.setText(text);
    }

    @OnClick({R.id.btn_userinfo_previous, R.id.btn_userinfo_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_userinfo_previous:
                onPreviousEvent();
                break;
            case R.id.btn_userinfo_next:
                onNextEvent();
                break;
            default:
                break;
        }
    }

    private void onPreviousEvent() {
        switch (currentType) {
            case 111:
                // Back from the first step hands control to the activity at position 11.
                skipSexChooce(activity);
                break;

            case 112:
                currentType = 111;
                setRulerVisibility();
                break;

            case 113:
                currentType = 112;
                setRulerVisibility();
                // Leaving the last step puts back the label that "complete" replaced.
                btnUserinfoNext.setText(getString(R.string.next));
                break;

            default:
                break;
        }
    }

    /**
     * Each branch only moves the step, or finishes; the setRulerVisibility call after the switch
     * runs in every case, including after finishing.
     */
    private void onNextEvent() {
        switch (currentType) {
            case 111:
                currentType = 112;
                break;

            case 112:
                currentType = 113;
                btnUserinfoNext.setText(getString(R.string.complete));
                break;
            case 113:
                saveUserInfo();
                // Saves the chosen unit system alongside the values.
                UserInfoUtils.switchImperialUnit(isSwitchUnit);
                ((SetUserInfoActivity) getActivity()).setUserInfoFinish();
                break;
            default:
                break;
        }
        setRulerVisibility();
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        // The stored height and weight are in the currently selected unit (cm and kg, or inches
        // and pounds).
        userInfo.setHeight(getUserHeight());
        userInfo.setWeight(getUserWeight());
        // By this point birthYear is positive, because entering step 113 calls getUserBirthYear,
        // which replaces a non-positive year with 1990.
        userInfo.setBirthday(birthYear);
    }

    /**
     * 设置标尺的样式和位置等
     */
    private void setRulerVisibility() {
        switch (currentType) {
            case 111:
                isWeight = true;
                setSwitchUnitVisibility(View.VISIBLE);
                setSwitchUnitText(isSwitchUnit);
                setRulerStyle(50, 5, 5, 1);
                setRulerValue(20, 400, getUserWeight());
                break;
            case 112:
                isWeight = false;
                setSwitchUnitVisibility(View.VISIBLE);
                setSwitchUnitText(isSwitchUnit);
                setHeighrRuler();
                yearBirth.setVisibility(View.GONE);
                break;
            case 113:
                tvUserinfoUnit.setText(getString(R.string.year_unit));
                // Birth years range from 1900 to the current calendar year.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                setRulerStyle(50, 5, 5, 1);
                setRulerValue(1900, year, getUserBirthYear());
                // INVISIBLE keeps the toggle's layout space, unlike GONE.
                tvSwitchUnit.setVisibility(View.INVISIBLE);
                yearBirth.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setHeighrRuler() {
        int userHeight = getUserHeight();
        if (isSwitchUnit) {
            setRulerStyle(100, 12, 12, 12);
            // The inch range 36–96 covers 3 ft to 8 ft.
            setRulerValue(36, 96, userHeight);
        } else {
            setRulerStyle(50, 5, 5, 1);
            setRulerValue(100, 240, getUserHeight());
        }
    }

    private int getUserBirthYear() {
        if (birthYear <= 0) {
            birthYear = DEFAULT_BIRTH_YEAR;
        }
        return birthYear;
    }

    /**
     * In imperial this yields the picked pounds or 132. In metric it yields the picked kilograms,
     * and otherwise 0, which the final fallback turns into 60. That fallback is reached only in
     * metric.
     */
    private int getUserWeight() {
        int weight = 0;
        if (isSwitchUnit && weightLb > 0) {
            weight = weightLb;
        } else if (isSwitchUnit && weightLb <= 0) {
            weight = DEFAULT_WEIGHT_LB;
        } else if (!isSwitchUnit && weightKg > 0) {
            weight = weightKg;
        }

        return weight <= 0 ? DEFAULT_WEIGHT_KG : weight;
    }

    /**
     * Same scheme as weight: picked inches or 63 in imperial, picked centimetres or 160 in metric.
     */
    private int getUserHeight() {
        int height = 0;

        if (isSwitchUnit && heightIn > 0) {
            height = heightIn;
        } else if (isSwitchUnit && heightIn <= 0) {
            height = DEFAULT_HEIGHT_IN;
        } else if (!isSwitchUnit && heightCm > 0) {
            height = heightCm;
        }

        return height <= 0 ? DEFAULT_HEIHT_CM : height;
    }

    /**
     * Writes only the field for the current step and unit; the other unit's value is left as it
     * was.
     */
    private void saveUserData(int value) {
        switch (currentType) {
            case 111:
                if (isSwitchUnit) {
                    weightLb = value;
                } else {
                    weightKg = value;
                }
                break;
            case 112:
                if (isSwitchUnit) {
                    heightIn = value;
                } else {
                    heightCm = value;
                }
                break;
            case 113:
                birthYear = value;
                break;
            default:
                break;
        }
    }

    private void setRulerValue(int start, int end, int value) {
        ruler.setStartValue(start);
        ruler.setEndValue(end);
        ruler.setOriginValue(value);
        ruler.refershRule();
    }

    private void skipSexChooce(SetUserInfoActivity activity) {
        activity.switchFragmentPosition(11);
    }

    private void setSwitchUnitVisibility(int visibility) {
        // Keeps the toggle hidden in a Chinese locale, as in initSwitchImperial.
        if (LocaleUtils.isZh()) {
            return;
        }
        tvSwitchUnit.setVisibility(visibility);
    }

    private void setUserInfoData(int value) {
        String valueStr;
        // Imperial height is shown as feet and inches, for example 70 gives 5'10". The birth-year
        // step is excluded because isWeight stays false there.
        if (currentType != 113 && !isWeight && isSwitchUnit) {
            valueStr = value / 12 + "\'" + value % 12 + "\"";
        } else {
            valueStr = String.valueOf(value);
        }
        tvUserinfoData.setText(valueStr);
    }
}
