/*
 * Lets the user pick a daily step goal, in steps of 1000, on a cyclic wheel. The goal is saved
 * whenever the screen is left, by either the back key or the back icon. The wheel starts at the
 * stored goal. If none is stored, it starts at a goal derived from the user's BMI, which is always
 * shown as a hint. Saving writes the goal locally, posts a UserGoalStepEvent, uploads it through
 * the presenter, pushes it, and closes the screen.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.UserGoalStepEvent;
import com.caltenex.band.my.presenter.UploadGoalStepPresenter;
import com.caltenex.band.my.presenter.impl.PushUserGoalStepPresenter;
import com.caltenex.band.my.presenter.impl.UploadGoalStepPresenterImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.view.GoalSettingView;
import com.caltenex.band.my.ui.widgets.wheel.WheelView;
import com.caltenex.band.my.ui.widgets.wheel.adapter.NumericWheelAdapter;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.my.utils.BmiUtils;

import org.greenrobot.eventbus.EventBus;

public class GoalSettingActivity extends CrpBaseActivity implements GoalSettingView {

    /**
     * Wheel bounds in thousands of steps. Index i stands for (i + MIN_STEPS) * 1000 steps, so
     * index 0 is 4000.
     */
    private static final int MIN_STEPS = 4;
    private static final int MAX_STEPS = 16;

    @BindView(R.id.wl_goal_setting)
    WheelView wlGoalSetting;
    @BindView(R.id.tv_goal_remind)
    TextView tvGoalRemind;
    @BindView(R.id.tv_goal_title)
    TextView tvGoalTitle;

    private Context context;

    private UploadGoalStepPresenter uploadGoalStepPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_setting);

        ButterKnife.bind(this);
        context = this;

        tvGoalTitle.setText(getString(R.string.goal_setting).toUpperCase());
        uploadGoalStepPresenter = new UploadGoalStepPresenterImpl(this);
        initGoalSteps();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to saveUserGoalStep, which finishes the screen itself.
        // Leaving by back therefore always saves.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveUserGoalStep();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initGoalSteps() {
        int userGoalSteps = UserInfoUtils.getUserGoalSteps();
        int goalStepsOfBmi = getGoalStepsOfBmi();

        // A stored goal of zero or less counts as unset, and the BMI goal is used instead.
        if (userGoalSteps <= 0) {
            userGoalSteps = goalStepsOfBmi;
        }

        tvGoalRemind.setText(String.format(getString(R.string.goal_remind), goalStepsOfBmi));
        wlGoalSetting.setCyclic(true);
        wlGoalSetting.setAdapter(new NumericWheelAdapter(MIN_STEPS, MAX_STEPS, "%d000"));
        // Maps a goal to a wheel index. For example, 8000 gives 8 - 4 = 4. Integer division
        // truncates, so 8500 also gives index 4 and is saved back as 8000 unless the wheel is
        // moved.
        wlGoalSetting.setCurrentItem(userGoalSteps / 1000 - MIN_STEPS);
        wlGoalSetting.setTextSize(18);
    }

    /**
     * 获取Bmi计算出的目标步数
     */
    private int getGoalStepsOfBmi() {
        // Height is divided by 100 before the BMI call, so a stored 170 becomes 1.7.
        float height = ((float) UserInfoUtils.getUserHeight()) / 100;
        float weight = UserInfoUtils.getUserWeight();
        float bmi = BmiUtils.getBMI(height, weight);

        return BmiUtils.getGoalStepsOfBmi(bmi);
    }

    /**
     * 保存目标步数
     */
    private void saveUserGoalStep() {
        // This is the inverse of the mapping in initGoalSteps. Index 4 gives (4 + 4) * 1000 =
        // 8000.
        int goalSteps = (wlGoalSetting.getCurrentItem() + MIN_STEPS) * 1000;
        // The goal is saved before the event is posted, so subscribers read the new goal; the
        // upload and the push follow, and the screen closes last.
        UserInfoUtils.setUserGoalSteps(goalSteps);
        EventBus.getDefault().post(new UserGoalStepEvent(String.valueOf(goalSteps)));

        uploadGoalStepPresenter.uploadGoalSteps(goalSteps);
        pushGoalStep();
        finish();
    }

    @OnClick(R.id.iv_activity_goal_setting_back)
    public void back() {
        saveUserGoalStep();
    }

    /**
     * A successful upload needs no further action here.
     */
    @Override
    public void onUploadSuccess() {

    }

    private void pushGoalStep() {
        // The push flag is set before the push presenter runs.
        UserInfoUtils.setPushUserInfo(true);
        PushUserGoalStepPresenter pushUserGoalStepPresenter = new PushUserGoalStepPresenter(context);
        pushUserGoalStepPresenter.pushUserGoalStep();
    }

    @Override
    public void onUploadFailure(String message) {
        // An upload failure is only logged; the goal stays saved locally.
        LogUtils.e(message);
    }
}
