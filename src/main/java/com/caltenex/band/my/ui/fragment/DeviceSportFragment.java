/*
 * Shows the current day's steps, calories, distance, estimated activity time, and a progress ring
 * against the user's step goal. Sport values arrive as a SportDataSyncEvent. For bands other than
 * the TT model the bytes are parsed, while for the TT model the step listener has already filled
 * the fields. updateSportData displays those fields, pushes the step count to the connect service,
 * saves and uploads the record, and posts a state event. Unit and goal changes redraw from the
 * stored record or the in-memory fields.
 */
package com.caltenex.band.my.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.service.BluetoothConnectService;
import com.caltenex.band.my.ble.utils.BleDataParser;
import com.caltenex.band.my.ble.utils.BleDataSaver;
import com.caltenex.band.my.notification.NotificationHelper;
import com.caltenex.band.my.db.dao.SportRecordDao;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.UserGoalStepEvent;
import com.caltenex.band.my.event.ImperialUnitEvent;
import com.caltenex.band.my.event.SportDataSyncEvent;
import com.caltenex.band.my.presenter.DeviceDataUploadPresenter;
import com.caltenex.band.my.presenter.impl.DeviceDataUploadPresenterImpl;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.my.utils.SportDistanceUtils;
import com.caltenex.band.my.utils.BmiUtils;
import com.caltenex.band.my.utils.ByteUtils;
import com.caltenex.band.my.utils.DateUtils2;
import com.caltenex.band.my.utils.ProgressAnimation;
import com.yc.peddemo.sdk.StepChangeListener;

import java.text.DecimalFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSportFragment extends CrpBaseFragment {

  @BindView(R.id.device_sport_progress) ImageView deviceSportProgress;
  @BindView(R.id.tv_device_sport_time) TextView tvDeviceSportTime;
  @BindView(R.id.tv_device_sport_calorie) TextView tvDeviceSportCalorie;
  @BindView(R.id.tv_device_sport_distance) TextView tvDeviceSportDistance;
  @BindView(R.id.tv_sport_actual) TextView tvSportActual;
  @BindView(R.id.tv_sport_goal) TextView tvSportGoal;
  @BindView(R.id.tv_device_sport_distance_unit) TextView tvDeviceSportDistanceUnit;
  private ProgressAnimation dataPregressAnimation;

  private static DeviceSportFragment mDeviceSportFragment;

  /**
   * The current day's values, loaded from the stored record in setTodaySportData and overwritten
   * by the listener or by sync events.
   */
  private int  mSteps =0 ;
  private float  mDistance =0 ;
  private int  mCalories =0 ;

  private DeviceDataUploadPresenter dataUploadPresenter;
  private SportRecordDao sportRecordDao;
  private Unbinder unbinder;

    /**
     * Stores the values without redrawing, with distance scaled by 1000, so 1.25 becomes 1250.
     * They are shown on the next sync event.
     */
    public StepChangeListener mOnStepChangeListener=new StepChangeListener() {
        @Override
        public void onStepChange(int step, float dis, int calorie) {
            mSteps= step;
            mDistance = dis*1000;
            mCalories = calorie;

        }
    };

  /**
   * Creates the fragment once with an empty arguments bundle and returns that same object on every
   * later call.
   */
  public static DeviceSportFragment newInstance() {
    if (mDeviceSportFragment == null) {
      Bundle arguments = new Bundle();
      mDeviceSportFragment = new DeviceSportFragment();
      mDeviceSportFragment.setArguments(arguments);
    }
    return mDeviceSportFragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_device_sport, container, false);
    unbinder = ButterKnife.bind(this, view);
    EventBus.getDefault().register(this);
    // 初始化
    sportRecordDao = new SportRecordDaoImpl();
    // The hosting activity must be a HomeActivity, or this cast throws ClassCastException.
    dataUploadPresenter = new DeviceDataUploadPresenterImpl((HomeActivity) getActivity());

    dataPregressAnimation = new ProgressAnimation(deviceSportProgress, 1);
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    // The shared static instance outlives its activity: its views and presenter are let go here.
    unbinder.unbind();
    dataUploadPresenter = null;
  }

  @Override public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    setGoalStep(UserInfoUtils.getUserGoalSteps());
    setTodaySportData();
  }

  /**
   * 公英制切换变更
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSwitchImperialUnitEvent(ImperialUnitEvent event) {
    // Re-reads the stored record so the distance value and its unit text are formatted again.
    setTodaySportData();
  }

  /**
   * 目标步数变更
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserGoalStepEvent(UserGoalStepEvent event) {

    // Redraws from the in-memory values, which hold today's stored record before the first sync.
    // The ring is turned against the new goal, which is stored before this event.
    setGoalStep(Integer.valueOf(event.goalSteps));
    setSportData(mSteps,mCalories, mDistance);
    setTargetCompletionDegree(mSteps);

  }


  @Subscribe(threadMode = ThreadMode.MAIN) public void onDeviceSportDataSyncEvent(
      SportDataSyncEvent event) {

    // TT bands skip byte parsing and use the fields already set by the step listener.
    if(!DeviceModelUtils.isTTBand()) {
      // 获取运动数据
      byte[] sportData = event.data;
      if (sportData == null) {
        LogUtils.e("运动数据为空");
        return;
      }

      LogUtils.i("运动数据: " + ByteUtils.byte2hex(sportData));

      float[] sportInfo = null;
      switch (event.dataType) {
        // Type 1 parses with true and type 2 with false. Any other type returns below without
        // updating or posting the event.
        case 1:
          sportInfo = BleDataParser.parseSportData(sportData, true);
          break;
        case 2:
          sportInfo = BleDataParser.parseSportData(sportData, false);
          break;
        default:
          break;
      }

      if (sportInfo == null) {
        return;
      }

      // The parsed array is read as steps, calories and distance, with the first two truncated to
      // int.
      mSteps = (int) sportInfo[0];
      mCalories = (int) sportInfo[1];
      mDistance = sportInfo[2];
    }

    //更新运动数据
   updateSportData();
  }

  private void updateSportData() {
    // Step counts of 100000 or more are not shown, saved or uploaded, but the 1005 event is still
    // posted.
    if (mSteps < 100000) {
      setSportData(mSteps, mCalories, mDistance);
      setTargetCompletionDegree(mSteps);

      BluetoothConnectService bluetoothConnectService =BluetoothConnectService.getInstance();
      if(bluetoothConnectService!=null){
        bluetoothConnectService.updataNotifyStep(mSteps);
      }

      SportRecord sportRecord =
              BleDataSaver.saveSportData(new Date(), mSteps, mCalories, mDistance);
      dataUploadPresenter.uploadSportData(sportRecord);
    }
    //数据更新发广播
    EventBus.getDefault().post(new BleConnectStateEvent(1005));


  }

  private void setTodaySportData() {
    SportRecord sportRecord = sportRecordDao.getSportRecordOfDate(new Date());

    // A missing record, or one failing isTodayOfLastRecord, leaves the "-.-" placeholders and
    // keeps the old in-memory values.
    if (sportRecord == null || !DateUtils2.isTodayOfLastRecord(sportRecord.getDate())) {
      tvSportActual.setText("-.-");
      tvDeviceSportTime.setText("-.-");
      tvDeviceSportCalorie.setText("-.-");
      tvDeviceSportDistance.setText("-.-");
      return;
    }
    int step = sportRecord.getSteps();
    mSteps = step;
    // The field gets calories truncated to int, while the display below uses the record's float
    // value unchanged.
    mCalories = (int) sportRecord.getCalory();
    mDistance = sportRecord.getDistance();
    setSportData(step, sportRecord.getCalory(), sportRecord.getDistance());
    setTargetCompletionDegree(step);
  }

  /**
   * The "0.0" format shows one decimal, so 123.456 calories show as 123.5. Activity time is
   * derived from steps alone by BmiUtils.
   */
  private void setSportData(int step, float calory, float distance) {
    DecimalFormat decimalFormatSport = new DecimalFormat("0.0");

    float sportTime = BmiUtils.getTimeOfStep(step);
    tvDeviceSportDistanceUnit.setText(SportDistanceUtils.getSportDistanceUnit(distance));
    tvSportActual.setText(String.valueOf(step));
    tvDeviceSportDistance.setText(SportDistanceUtils.formatSportDistance(distance));
    tvDeviceSportCalorie.setText(decimalFormatSport.format(calory));
    tvDeviceSportTime.setText(decimalFormatSport.format(sportTime));

    // On TT bands each redraw also shows a notification with the step count that opens
    // HomeActivity when tapped.
    if (DeviceModelUtils.isTTBand()) {
      Intent intent = new Intent(getContext(), HomeActivity.class);
      NotificationHelper.getInstance()
          .setContentIntent(intent)
          .setContentText(step, true)
          .show();
    }
  }

  /**
   * A negative count hides the ring. The goal is read again from user info on each call rather
   * than taken from the label.
   */
  private void setTargetCompletionDegree(int step) {
    if (step < 0) {
      deviceSportProgress.setVisibility(View.INVISIBLE);
      return;
    }

    // For example, 5000 steps of an 8000 goal gives 62.5, then 62.5 / 1.64 = 38.1, which truncates
    // to 38.
    float rotate = (float) step / UserInfoUtils.getUserGoalSteps() * 100;
    //进度条改变 100/1.64
    int toDegrees = (int) (rotate / 1.64f);
    //旋转至目标位置
    dataPregressAnimation.replay(0, toDegrees);
  }

  /**
   * The goal_step string must contain a format slot for the integer goal.
   */
  private void setGoalStep(int goalStep) {
    String goalStepText = getString(R.string.goal_step);
    tvSportGoal.setText(String.format(goalStepText, goalStep));
  }
}
