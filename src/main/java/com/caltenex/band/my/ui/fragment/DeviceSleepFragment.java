/*
 * Shows the current day's deep, light and total sleep, a progress ring measured against an
 * age-based goal, and a tap-toggled panel with the night's sleep distribution. New data arrives as
 * a SleepDataSyncEvent on the main thread. For bands other than the TT model the event's bytes are
 * parsed into the three fields. For the TT model the fields already hold whatever querySleepData
 * last read through the change listener. updateSleepTime then saves, displays and uploads those
 * fields and posts a state event, while onLazyInitView first fills the screen from the stored
 * record.
 */
package com.caltenex.band.my.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.OnClick;

import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.utils.BleDataParser;
import com.caltenex.band.my.ble.utils.BleDataSaver;
import com.caltenex.band.my.ble.yc.manager.SleepDataUpdater;
import com.caltenex.band.my.db.dao.SleepRecordDao;
import com.caltenex.band.my.db.dao.impl.SleepRecordDaoImpl;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.SleepDataSyncEvent;
import com.caltenex.band.my.model.bean.DeviceSleepDataInfo;
import com.caltenex.band.my.presenter.DeviceDataUploadPresenter;
import com.caltenex.band.my.presenter.impl.DeviceDataUploadPresenterImpl;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.ui.widgets.sleepview.SleepTimeDistributionView;
import com.caltenex.band.my.ui.widgets.sleepview.bean.SleepTimeDistributionInfo;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.JsonUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.my.utils.SleepUtils;
import com.caltenex.band.my.utils.BmiUtils;
import com.caltenex.band.my.utils.ByteUtils;
import com.caltenex.band.my.utils.DateUtils2;
import com.caltenex.band.my.utils.ProgressAnimation;
import com.yc.peddemo.sdk.SleepChangeListener;
import com.yc.pedometer.info.SleepTimeInfo;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSleepFragment extends CrpBaseFragment {

  /**
   * Bound in onCreateView through the unbinder and set to null again in onDestroyView, so none of
   * these views may be used outside that window.
   */
  @BindView(R.id.device_sleep_progress) ImageView deviceSleepProgress;
  @BindView(R.id.tv_device_sleep_deep_hour) TextView tvDeviceSleepDeepHour;
  @BindView(R.id.tv_device_sleep_deep_minte) TextView tvDeviceSleepDeepMinte;
  @BindView(R.id.tv_device_sleep_light_hour) TextView tvDeviceSleepLightHour;
  @BindView(R.id.tv_device_sleep_light_minte) TextView tvDeviceSleepLightMinte;

  @BindView(R.id.device_sleep_progress_area) RelativeLayout deviceSleepProgressArea;
  @BindView(R.id.sleep_time_distribution) SleepTimeDistributionView sleepTimeDistribution;
  @BindView(R.id.tv_sleep_start_time) TextView tvSleepStartTime;
  @BindView(R.id.tv_sleep_end_timme) TextView tvSleepEndTimme;
  @BindView(R.id.device_sleeep_detail_area) LinearLayout deviceSleeepDetailArea;

  @BindView(R.id.tv_sleep_daily_time_hour) TextView tvSleepDailyTimeHour;
  @BindView(R.id.tv_sleep_daily_time_minute) TextView tvSleepDailyTimeMinute;
  @BindView(R.id.tv_goal_sleep) TextView tvGoalSleep;
  private ProgressAnimation dataPregressAnimation;

  /**
   * The single instance handed out by newInstance; being static, it lives on after its activity's
   * views are gone.
   */
  private static DeviceSleepFragment mDeviceSleepFragment;
  /**
   * Minutes of deep and light sleep, as setSleepData shows by splitting them by 60. They keep the
   * last synced or queried value until the next sync or query overwrites them.
   */
  private int mDeepSleepTime = 0;
  private int mLightSleepTime = 0;
  /**
   * Distribution text from the parser, saved with the record and later read back as JSON by
   * setSleepTimeDistribution.
   */
  private String mSleepDistribution;

  private DeviceDataUploadPresenter dataUploadPresenter;
  private SleepRecordDao sleepRecordDao;
  private Unbinder unbinder;

  /**
   * Only refreshes the three fields and does not redraw. The screen changes when the next sync
   * event runs updateSleepTime.
   */
  public SleepChangeListener mOnSlepChangeListener = new SleepChangeListener() {
    @Override
    public void onSleepChange() {
      querySleepData();
    }
  };

  /**
   * Creates the fragment once with an empty arguments bundle and returns that same object on every
   * later call.
   */
  public static DeviceSleepFragment newInstance() {
    if (mDeviceSleepFragment == null) {
      Bundle arguments = new Bundle();
      mDeviceSleepFragment = new DeviceSleepFragment();
      mDeviceSleepFragment.setArguments(arguments);
    }
    return mDeviceSleepFragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_device_sleep, container, false);
    // Binding must come before the ProgressAnimation below, which needs the bound ring view.
    unbinder = ButterKnife.bind(this, view);
    // Registered here and unregistered in onDestroyView, so sync events reach this fragment only
    // while its views exist.
    EventBus.getDefault().register(this);
    sleepRecordDao = new SleepRecordDaoImpl();
    // The hosting activity must be a HomeActivity, or this cast throws ClassCastException.
    dataUploadPresenter = new DeviceDataUploadPresenterImpl((HomeActivity) getActivity());
    dataPregressAnimation = new ProgressAnimation(deviceSleepProgress, 2);
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    // The shared static instance outlives its activity: its views and presenter are let go here.
    unbinder.unbind();
    dataUploadPresenter = null;
  }

  /**
   * Sets the goal label and shows the stored record once, when the fragment first becomes visible.
   */
  @Override public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    setGoalSleep(getGoalSleepTime());
    setTodaySleepData();
  }

  /**
   * The two areas take turns on screen: tapping the ring area opens the distribution panel, and
   * tapping the panel brings the ring back.
   */
  @OnClick({ R.id.device_sleep_progress_area, R.id.device_sleeep_detail_area })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.device_sleep_progress_area:
        setSleepTimeDistribution();
        break;
      case R.id.device_sleeep_detail_area:
        deviceSleepProgressArea.setVisibility(View.VISIBLE);
        deviceSleeepDetailArea.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  /**
   * With no sleep info today, the fields are reset to 0, 0 and an empty distribution, so the next
   * update saves and shows a zero night.
   */
  private void querySleepData() {
    SleepTimeInfo sleepTimeInfo = SleepDataUpdater.getInstance().getTodaySleepTimeInfo();
    if (sleepTimeInfo != null) {
      mDeepSleepTime = sleepTimeInfo.getDeepTime();
      mLightSleepTime = sleepTimeInfo.getLightTime();
      mSleepDistribution = BleDataParser.parseTtSleepDistributionInfo(sleepTimeInfo.getSleepStatueArray(),
          sleepTimeInfo.getDurationTimeArray(), sleepTimeInfo.getTimePointArray());
      LogUtils.d(mSleepDistribution);
    } else {
      mDeepSleepTime = 0;
      mLightSleepTime = 0;
      mSleepDistribution = "";
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onDeviceSleepDataSyncEvent(
      SleepDataSyncEvent event) {
    // TT bands skip byte parsing and fall through to updateSleepTime with the fields set by
    // querySleepData.
    if (!DeviceModelUtils.isTTBand()) {
      byte[] sleepData = event.data;
      if (sleepData == null) {
        LogUtils.e("no sleep data");
        return;
      }

      LogUtils.d("sleep data: " + ByteUtils.byte2hex(sleepData));

      String[] sleepInfo = null;
      switch (event.dataType) {
        // Type 1 parses with true and type 2 with false. Any other type leaves sleepInfo null and
        // returns below without updating or posting.
        case 1:
          sleepInfo = BleDataParser.parseSleepData(sleepData, true);
          break;
        case 2:
          sleepInfo = BleDataParser.parseSleepData(sleepData, false);
          break;
        default:
          break;
      }

      if (sleepInfo == null) {
        return;
      }

      // The parser's array is read as deep minutes, light minutes and the distribution string. A
      // non-numeric entry makes parseInt throw NumberFormatException.
      mDeepSleepTime = Integer.parseInt(sleepInfo[0]);
      mLightSleepTime = Integer.parseInt(sleepInfo[1]);
      mSleepDistribution = sleepInfo[2];
    }
    //更新睡眠数据
    updateSleepTime();
  }

  private void updateSleepTime() {
    // 1440 is the number of minutes in a day. For example, 600 deep plus 900 light is 1500, so
    // nothing is saved, shown or uploaded, yet the 1006 event below is still posted.
    if ((mDeepSleepTime + mLightSleepTime) < 1440) {
      SleepRecord sleepRecord =
          BleDataSaver.saveSleepData(DateUtils2.getSleepDate(), mDeepSleepTime, mLightSleepTime,
              mSleepDistribution);
      setSleepData(mDeepSleepTime, mLightSleepTime);
      setTargetCompletionDegree(mDeepSleepTime + mLightSleepTime);
      dataUploadPresenter.uploadSleepData(sleepRecord);
    }
    EventBus.getDefault().post(new BleConnectStateEvent(1006));
  }

  private void setTodaySleepData() {
    // The record must exist and also pass isTodayOfLastRecord; otherwise every figure shows the
    // "-.-" placeholder.
    SleepRecord sleepRecord = sleepRecordDao.getSleepRecordOfDate(DateUtils2.getSleepDate());

    if (sleepRecord == null || !DateUtils2.isTodayOfLastRecord(sleepRecord.getDate())) {
      tvDeviceSleepDeepHour.setText("-.-");
      tvDeviceSleepDeepMinte.setText("-.-");
      tvDeviceSleepLightHour.setText("-.-");
      tvDeviceSleepLightMinte.setText("-.-");
      tvSleepDailyTimeHour.setText("-.-");
      tvSleepDailyTimeMinute.setText("-.-");
      return;
    }

    int deepTime = sleepRecord.getDeep();
    int lightTime = sleepRecord.getShallow();
    setSleepData(deepTime, lightTime);
    setTargetCompletionDegree(lightTime + deepTime);
  }

  /**
   * Switches to the detail panel first, so the panel is shown even when the fallback text ends up
   * there.
   */
  private void setSleepTimeDistribution() {
    deviceSleepProgressArea.setVisibility(View.GONE);
    deviceSleeepDetailArea.setVisibility(View.VISIBLE);
    //凌晨超过一定时间 默认时间为第二天
    Date sleepDate;
    // The lookup date is tomorrow when isSleepDataReset holds, else the current date. This differs
    // from setTodaySleepData, which looks up by getSleepDate.
    if (DateUtils2.isSleepDataReset()) {
      sleepDate =  DateUtils2.getTomorrowDate();
    } else {
      sleepDate = new Date();
    }
    SleepRecord sleepRecord = sleepRecordDao.getSleepRecordOfDate(sleepDate);

    if (sleepRecord == null) {
      setNullSleepData();
      return;
    }

    String sleepDistribution = sleepRecord.getDetail();
    if (TextUtils.isEmpty(sleepDistribution)) {
      setNullSleepData();
      return;
    }

    // A missing record, empty detail text, failed JSON parse or empty entry list all lead to the
    // same placeholder view.
    SleepTimeDistributionInfo sleepTimeDistributionInfo =
        JsonUtils.json2Bean(sleepDistribution, SleepTimeDistributionInfo.class);

    if (sleepTimeDistributionInfo == null) {
      setNullSleepData();
      return;
    }

    List<DeviceSleepDataInfo.DataBean.DetailBean> sleepTimeDistribution =
        sleepTimeDistributionInfo.getDetail();
    if (sleepTimeDistribution == null || sleepTimeDistribution.size() <= 0) {
      setNullSleepData();
      return;
    }

    this.sleepTimeDistribution.setSleepTimeDistribution(sleepTimeDistributionInfo);
    // The start time comes from the first entry. The end time comes from SleepUtils, which is
    // given the whole list.
    String sleepStartTime = sleepTimeDistribution.get(0).getStart();
    tvSleepStartTime.setText(sleepStartTime);
    String sleepEndTimme = SleepUtils.getSleepEndTime(sleepTimeDistribution);
    tvSleepEndTimme.setText(sleepEndTimme);
  }

  /**
   * Clears the chart by passing null and shows the default start text with "now" as the end.
   */
  private void setNullSleepData() {
    tvSleepStartTime.setText(getString(R.string.default_sleep_start_time));
    tvSleepEndTimme.setText(getString(R.string.now));
    this.sleepTimeDistribution.setSleepTimeDistribution(null);
  }

  /**
   * For example, deep 95 and light 230 show 1 h 35, 3 h 50, and a total of 325 minutes, shown as 5
   * h 25.
   */
  private void setSleepData(int deepSleepTime, int lightSleepTime) {
    int deepHour = deepSleepTime / 60;
    int deepMinute = deepSleepTime % 60;
    int lightHour = lightSleepTime / 60;
    int lightMinute = lightSleepTime % 60;

    int totalSleep = deepSleepTime + lightSleepTime;
    int totalSleepHour = totalSleep / 60;
    int totalSleepMinute = totalSleep % 60;

    tvDeviceSleepDeepHour.setText(String.valueOf(deepHour));
    tvDeviceSleepDeepMinte.setText(String.valueOf(deepMinute));
    tvDeviceSleepLightHour.setText(String.valueOf(lightHour));
    tvDeviceSleepLightMinte.setText(String.valueOf(lightMinute));

    tvSleepDailyTimeHour.setText(String.valueOf(totalSleepHour));
    tvSleepDailyTimeMinute.setText(String.valueOf(totalSleepMinute));
  }

  /**
   * A negative total hides the ring, while 0 animates it to 0. The goal label is refreshed here as
   * well.
   */
  private void setTargetCompletionDegree(int sleepTime) {
    if (sleepTime < 0) {
      deviceSleepProgress.setVisibility(View.INVISIBLE);
      return;
    }

    int goalSleep = getGoalSleepTime();
    setGoalSleep(goalSleep);
    // Minutes become hours, and the goal is treated as hours. For example, 420 minutes against a
    // goal of 8 gives 7 / 8 * 100 = 87.5, then 87.5 / 1.64 = 53.35, which truncates to 53.
    float rotate = sleepTime / 60f;
    int toDegrees = (int) (rotate / goalSleep * 100 / 1.64f);
    dataPregressAnimation.replay(0, toDegrees);
  }

  private void setGoalSleep(int goalSleep) {
    String goalSleepText = getString(R.string.goal_sleep);
    tvGoalSleep.setText(String.format(goalSleepText, goalSleep));
  }

  /**
   * Birth year minus current year is zero or negative. For example, 30 years apart gives -30, and
   * negating it passes an age of 30.
   */
  private int getGoalSleepTime() {
    int age = UserInfoUtils.getUserBirthYear() - Integer.valueOf(DateUtils2.getCurrentDate("yyyy"));
    return BmiUtils.getGoalSleepTimeOfAge(-age);
  }
}
