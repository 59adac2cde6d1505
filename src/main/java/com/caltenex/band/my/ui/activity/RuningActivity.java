/*
 * Tracks a run from the moment the screen opens. A one-second handler tick and every location fix
 * both call showRunData, which derives the shown time, distance, speed, steps and calories from
 * fields shared across the class. Location fixes add distance and route points only while
 * isRunning is true, and band sync events add step and calorie increases under the same condition.
 * Pause banks the current time segment into runMillis, continue starts a new segment, and finish
 * saves one RunRecord and closes. The MapView gets each lifecycle call forwarded, and onDestroy
 * stops the ticker, the location client and the event subscription.
 */
package com.caltenex.band.my.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.caltenex.band.data.entity.RateRecord;
import com.caltenex.band.data.entity.RunRecord;
import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.db.dao.impl.RateRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.RunRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.CircleProgressView;
import com.caltenex.band.my.utils.SportDistanceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 跑步: 打开即开始计时; 距离由 GPS 定位点累计, 步数和卡路里取手环当天运动数据的增量, 心率取最近一次测量.
 * 暂停后可继续或结束, 结束时保存一条 RunRecord.
 */
public class RuningActivity extends CrpBaseActivity implements AMapLocationListener {

    /**
     * Requested time between location fixes, in milliseconds.
     */
    private static final long LOCATION_INTERVAL = 2000;

    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tv_runing_distance)
    TextView tvRuningDistance;
    @BindView(R.id.tv_runing_hour)
    TextView tvRuningHour;
    @BindView(R.id.tv_runing_minute)
    TextView tvRuningMinute;
    @BindView(R.id.tv_runing_second)
    TextView tvRuningSecond;
    @BindView(R.id.tv_runing_calorie)
    TextView tvRuningCalorie;
    @BindView(R.id.tv_runing_speed)
    TextView tvRuningSpeed;
    @BindView(R.id.tv_runing_step)
    TextView tvRuningStep;
    @BindView(R.id.tv_runing_heart)
    TextView tvRuningHeart;
    @BindView(R.id.iv_runing_pause)
    ImageView ivRuningPause;
    @BindView(R.id.cpv_runing_pasue_progress)
    CircleProgressView cpvRuningPasueProgress;
    @BindView(R.id.rl_runing_pause)
    RelativeLayout rlRuningPause;
    @BindView(R.id.tv_runing_finish)
    TextView tvRuningFinish;
    @BindView(R.id.tv_runing_continue)
    TextView tvRuningContinue;
    @BindView(R.id.ll_runing_option)
    LinearLayout llRuningOption;
    @BindView(R.id.tv_runing_gps_state)
    TextView tvRuningGpsState;
    @BindView(R.id.ll_runing_map)
    LinearLayout llRuningMap;
    @BindView(R.id.fl_runing_statistics)
    FrameLayout flRuningStatistics;
    @BindView(R.id.tv_runing_map_distance)
    TextView tvRuningMapDistance;
    @BindView(R.id.tv_runing_map_hour)
    TextView tvRuningMapHour;
    @BindView(R.id.tv_runing_map_minute)
    TextView tvRuningMapMinute;
    @BindView(R.id.tv_runing_map_second)
    TextView tvRuningMapSecond;
    @BindView(R.id.ll_runing_ordinary)
    LinearLayout llRuningOrdinary;
    @BindView(R.id.tv_runing_map_gps_state)
    TextView tvRuningMapGpsState;
    @BindView(R.id.fl_runing_map)
    FrameLayout flRuningMap;

    /**
     * Bound to the main looper, so the ticker's view updates run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClient locationClient;
    private Polyline routeLine;
    /**
     * Holds every point recorded while running; the whole list is handed to the polyline on each
     * new point.
     */
    private List<LatLng> routePoints = new ArrayList<>();

    private Date startDate;
    private boolean isRunning;
    // 已跑时长(毫秒, 不含暂停)和本段开始的时刻; 距离(米)
    private long runMillis;
    private long runStartMillis;
    private float runDistance;
    /**
     * Last good fix. It is updated even while paused, so after continue the next distance step
     * starts from where the runner is now; the locate button also reads it.
     */
    private LatLng lastLatLng;
    // 手环当天的步数/卡路里, 用来算跑步期间的增量; -1 为还没有读到
    private int lastBandSteps = -1;
    private float lastBandCalory;
    /**
     * Only ever increased: each band sync adds the non-negative difference to the previous band
     * reading.
     */
    private int runSteps;
    private float runCalory;

    /**
     * Reposts itself every second until onDestroy removes it. The shown time is read from
     * elapsedRealtime rather than counted from ticks, so small delays between ticks do not skew
     * the clock.
     */
    private Runnable secondTicker = new Runnable() {
        @Override
        public void run() {
            showRunData();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runing);
        ButterKnife.bind(this);
        // MapView needs its onCreate with the saved state before the map is used.
        map.onCreate(savedInstanceState);
        // Registered here so band sync and heart-rate events reach onBleConnectStateEvent for the
        // whole life of the screen.
        EventBus.getDefault().register(this);

        rlRuningPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseRun();
            }
        });
        tvRuningGpsState.setText(R.string.run_gps_searching);
        tvRuningMapGpsState.setText(R.string.run_gps_searching);

        startDate = new Date();
        // elapsedRealtime is a monotonic clock, so changing the phone's wall clock during a run
        // does not change the run time.
        runStartMillis = SystemClock.elapsedRealtime();
        isRunning = true;
        // With lastBandSteps still -1 this first call adds nothing and only records a baseline.
        // For example, if the band shows 3000 steps now and a later sync reads 3250, that sync
        // adds 250.
        updateBandSportData();
        showRunData();
        // showRunData above has already drawn zero values, so the first tick is one second later.
        handler.postDelayed(secondTicker, 1000);
        startLocation();
    }

    private void startLocation() {
        // 只用 GPS: 跑步距离按卫星定位点计算
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        option.setInterval(LOCATION_INTERVAL);
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix counts only when it is non-null with error code 0. Any other fix only sets the GPS
        // state text to weak and changes no run data.
        boolean isLocated = location != null && location.getErrorCode() == 0;
        int gpsState = isLocated ? R.string.run_gps_good : R.string.run_gps_weak;
        tvRuningGpsState.setText(gpsState);
        tvRuningMapGpsState.setText(gpsState);
        if (!isLocated) {
            return;
        }

        // 暂停期间移动的距离不计入, 继续后从新位置算起
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (isRunning) {
            if (lastLatLng != null) {
                // Adds the straight-line distance in metres between successive fixes; the first
                // fix of the run only sets the starting point.
                runDistance += AMapUtils.calculateLineDistance(lastLatLng, latLng);
            }
            routePoints.add(latLng);
            showRoute();
        }
        // Set outside the isRunning branch, which is how paused movement is skipped without losing
        // the current position.
        lastLatLng = latLng;
        showRunData();
    }

    private void showRoute() {
        // The first point creates the polyline on the map; later updates replace its points with
        // the whole list.
        if (routeLine == null) {
            routeLine = map.getMap().addPolyline(new PolylineOptions().addAll(routePoints));
        } else {
            routeLine.setPoints(routePoints);
        }
    }

    /**
     * 手环运动数据已同步(1005)或心率测量完成(1007)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectStateEvent(BleConnectStateEvent event) {
        if (event.state == 1005) {
            updateBandSportData();
            showRunData();
        } else if (event.state == 1007) {
            RateRecord rateRecord = new RateRecordDaoImpl().getLastRateRecord();
            if (rateRecord != null) {
                tvRuningHeart.setText(getString(R.string.run_heart, rateRecord.getRealRate()));
            }
        }
    }

    private void updateBandSportData() {
        // Reads today's record. When there is none, the baseline stays unchanged and nothing is
        // added.
        SportRecord sportRecord = new SportRecordDaoImpl().getSportRecordOfDate(new Date());
        if (sportRecord == null) {
            return;
        }
        // 只累计跑步中增加的部分; 过零点后当天数据从头算, 增量为负时不计
        if (lastBandSteps >= 0 && isRunning) {
            runSteps += Math.max(0, sportRecord.getSteps() - lastBandSteps);
            runCalory += Math.max(0, sportRecord.getCalory() - lastBandCalory);
        }
        lastBandSteps = sportRecord.getSteps();
        lastBandCalory = sportRecord.getCalory();
    }

    private int getRunSeconds() {
        // Banked time plus the open segment when running. For example, 90000 ms banked and 15500
        // ms since runStartMillis gives 105500 ms, shown as 105 s.
        long millis = runMillis;
        if (isRunning) {
            millis += SystemClock.elapsedRealtime() - runStartMillis;
        }
        // Integer division drops the partial second.
        return (int) (millis / 1000);
    }

    private void showRunData() {
        int runSeconds = getRunSeconds();
        String distance = SportDistanceUtils.formatSportDistance(runDistance) + " "
                + SportDistanceUtils.getSportDistanceUnit(runDistance);
        tvRuningDistance.setText(distance);
        tvRuningMapDistance.setText(distance);

        // Splits the total seconds: 3725 s gives hour 1, minute 2 and second "05".
        String hour = getString(R.string.run_time_part, runSeconds / 3600);
        String minute = getString(R.string.run_time_part, runSeconds / 60 % 60);
        String second = String.format(Locale.US, "%02d", runSeconds % 60);
        tvRuningHour.setText(hour);
        tvRuningMinute.setText(minute);
        tvRuningSecond.setText(second);
        tvRuningMapHour.setText(hour);
        tvRuningMapMinute.setText(minute);
        tvRuningMapSecond.setText(second);

        // km/h = 米/秒 * 3.6
        float speed = runSeconds == 0 ? 0 : runDistance / runSeconds * 3.6f;
        tvRuningSpeed.setText(getString(R.string.run_speed, speed));
        tvRuningStep.setText(getString(R.string.run_step, runSteps));
        // Calories are shown with the fraction cut off.
        tvRuningCalorie.setText(getString(R.string.run_calorie, (int) runCalory));
    }

    private void pauseRun() {
        // Banks the open segment, so getRunSeconds stops advancing while paused.
        runMillis += SystemClock.elapsedRealtime() - runStartMillis;
        isRunning = false;
        rlRuningPause.setVisibility(View.GONE);
        llRuningOption.setVisibility(View.VISIBLE);
    }

    private void continueRun() {
        // A new segment starts here, so the paused time never enters runMillis.
        runStartMillis = SystemClock.elapsedRealtime();
        isRunning = true;
        llRuningOption.setVisibility(View.GONE);
        rlRuningPause.setVisibility(View.VISIBLE);
    }

    private void finishRun() {
        // getRunSeconds is read before isRunning is cleared, so an unpaused run still counts its
        // open segment; a paused run gives the banked total.
        RunRecord runRecord = new RunRecord(null, startDate, getRunSeconds(), runDistance, runSteps, runCalory);
        isRunning = false;
        new RunRecordDaoImpl().addRunRecord(runRecord);
        // Closing leads to onDestroy, which stops the ticker, location updates and the
        // subscription.
        finish();
    }

    @OnClick({R.id.tv_runing_finish, R.id.tv_runing_continue, R.id.ll_runing_map,
            R.id.ll_runing_ordinary, R.id.iv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_runing_finish:
                finishRun();
                break;
            case R.id.tv_runing_continue:
                continueRun();
                break;
            case R.id.ll_runing_map:
                flRuningStatistics.setVisibility(View.GONE);
                flRuningMap.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_runing_ordinary:
                flRuningMap.setVisibility(View.GONE);
                flRuningStatistics.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_location:
                // 地图回到当前位置
                if (lastLatLng != null) {
                    map.getMap().moveCamera(CameraUpdateFactory.newLatLng(lastLatLng));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        map.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so it does not post again after the activity is gone.
        handler.removeCallbacks(secondTicker);
        locationClient.stopLocation();
        locationClient.onDestroy();
        EventBus.getDefault().unregister(this);
        map.onDestroy();
        super.onDestroy();
    }
}
