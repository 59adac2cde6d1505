/*
 * Edits one alarm record selected by the id in the intent. The hour and minute wheels and a
 * seven-bit repeat mask are loaded from the record, changed by clicks, and written back on save;
 * save also switches the alarm on and sends it to the band through sendAlarm. A cover view blocks
 * editing whenever the band is not connected. Its state is read from BleServiceHelper at start and
 * then follows connection events, so the activity stays registered on EventBus until onDestroy.
 */
package com.caltenex.band.my.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.data.entity.AlarmRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.ble.yc.presenter.impl.YcAlarmPresenterImpl;
import com.caltenex.band.my.db.dao.AlarmRecordDao;
import com.caltenex.band.my.db.dao.impl.AlarmRecordDaoImpl;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.BleStateBar;
import com.caltenex.band.my.ui.widgets.wheel.WheelView;
import com.caltenex.band.my.ui.widgets.wheel.adapter.NumericWheelAdapter;
import com.caltenex.band.my.utils.AlarmFormatUtils;
import com.caltenex.band.my.utils.DeviceModelUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑一个闹钟: 时、分滚轮和重复日期, 保存到闹钟表并发送到手环.
 */
public class SmartAlarmEditActivity extends CrpBaseActivity {
    /**
     * Intent extra key for the alarm id; SmartAlarmActivity puts the id under this key.
     */
    public static final String ALARM_ID = "alarm_id";

    @BindView(R.id.alarm_edit_ble_state_bar)
    BleStateBar bleStateBar;
    @BindView(R.id.wv_hour)
    WheelView wvHour;
    @BindView(R.id.wv_minute)
    WheelView wvMinute;
    @BindView(R.id.wv_hour_temp)
    WheelView wvHourTemp;
    @BindView(R.id.wv_minute_temp)
    WheelView wvMinuteTemp;
    @BindView(R.id.iv_alarm_monday)
    ImageView ivAlarmMonday;
    @BindView(R.id.iv_alarm_tuesday)
    ImageView ivAlarmTuesday;
    @BindView(R.id.iv_alarm_wednesday)
    ImageView ivAlarmWednesday;
    @BindView(R.id.iv_alarm_thursday)
    ImageView ivAlarmThursday;
    @BindView(R.id.iv_alarm_friday)
    ImageView ivAlarmFriday;
    @BindView(R.id.iv_alarm_saturday)
    ImageView ivAlarmSaturday;
    @BindView(R.id.iv_alarm_sunday)
    ImageView ivAlarmSunday;
    @BindView(R.id.alarm_edit_cover)
    View cover;

    private AlarmRecordDao mAlarmRecordDao;
    private AlarmRecord mAlarmRecord;
    /**
     * Index i of this array shows bit i of mRepeat, Monday first.
     */
    private ImageView[] mWeekDays;
    /**
     * 重复日期掩码, 周一为第 0 位.
     */
    private int mRepeat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_alarm_edit);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mWeekDays = new ImageView[]{ivAlarmMonday, ivAlarmTuesday, ivAlarmWednesday,
                ivAlarmThursday, ivAlarmFriday, ivAlarmSaturday, ivAlarmSunday};

        mAlarmRecordDao = new AlarmRecordDaoImpl();
        // A missing extra gives id 0.
        mAlarmRecord = mAlarmRecordDao.getAlarmRecordOfId(getIntent().getIntExtra(ALARM_ID, 0));

        // Both ranges start at 0, so a wheel's item index equals its value: setCurrentItem takes
        // the hour and getCurrentItem gives it back.
        wvHour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        wvMinute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wvHour.setCurrentItem(mAlarmRecord.getHour());
        wvMinute.setCurrentItem(mAlarmRecord.getMinute());
        // The record holds the repeat days as a string; AlarmFormatUtils turns it into the int
        // mask used here.
        mRepeat = AlarmFormatUtils.formatAlarmRepeatMode(mAlarmRecord.getRepeat());
        setWeekDays();

        // Sets the initial cover state before any connection event arrives.
        setBleStateBarState(BleServiceHelper.getBleConnectionStatus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_alarm_edit_back, R.id.tv_smart_alarm_edit_save, R.id.alarm_monday,
            R.id.alarm_tuesday, R.id.alarm_wednesday, R.id.alarm_thursday, R.id.alarm_friday,
            R.id.alarm_saturday, R.id.alarm_sunday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_alarm_edit_back:
                finish();
                break;
            case R.id.tv_smart_alarm_edit_save:
                // Saved before finish; the back button leaves the record unchanged.
                saveAlarm();
                finish();
                break;
            case R.id.alarm_monday:
                // Day indexes 0 to 6 run Monday to Sunday, matching mWeekDays and the mask bits.
                switchWeekDay(0);
                break;
            case R.id.alarm_tuesday:
                switchWeekDay(1);
                break;
            case R.id.alarm_wednesday:
                switchWeekDay(2);
                break;
            case R.id.alarm_thursday:
                switchWeekDay(3);
                break;
            case R.id.alarm_friday:
                switchWeekDay(4);
                break;
            case R.id.alarm_saturday:
                switchWeekDay(5);
                break;
            case R.id.alarm_sunday:
                switchWeekDay(6);
                break;
            default:
                break;
        }
    }

    private void switchWeekDay(int day) {
        // XOR flips only that day's bit: Monday and Wednesday set (5), then tapping Tuesday (1 <<
        // 1 = 2) gives 7.
        mRepeat ^= 1 << day;
        setWeekDays();
    }

    private void setWeekDays() {
        for (int i = 0; i < mWeekDays.length; i++) {
            // The selected state switches each day icon between set and unset.
            mWeekDays[i].setSelected((mRepeat & (1 << i)) != 0);
        }
    }

    private void saveAlarm() {
        mAlarmRecord.setHour(wvHour.getCurrentItem());
        mAlarmRecord.setMinute(wvMinute.getCurrentItem());
        mAlarmRecord.setRepeat(AlarmFormatUtils.int2String(mRepeat));
        // Saving always switches the alarm on, even if it was off before.
        mAlarmRecord.setSwitchOn(true);
        mAlarmRecordDao.updateAlarmRecord(mAlarmRecord);
        sendAlarm(mAlarmRecord);
    }

    /**
     * TT 手环通过 SDK 命令队列, 其他手环发送设置闹钟命令 (0x2002, 功能 1), 数据与闹钟列表的 8 字节格式相同.
     */
    public static void sendAlarm(AlarmRecord alarmRecord) {
        if (DeviceModelUtils.isTTBand()) {
            new YcAlarmPresenterImpl().sendAlarm2Band(alarmRecord);
        } else {
            // Converts the stored repeat string back into the mask for the command.
            int repeat = AlarmFormatUtils.formatAlarmRepeatMode(alarmRecord.getRepeat());
            // Nine bytes: 0x01, alarm id, 1 or 0 for on/off, 1 only when all seven day bits are
            // set (127), hour, minute, two zero bytes, then the mask. Alarm 2, on, Monday to
            // Friday (31), 07:30 gives {1, 2, 1, 0, 7, 30, 0, 0, 31}.
            byte[] data = new byte[]{0x01, (byte) alarmRecord.getAlarm_id(),
                    (byte) (alarmRecord.getSwitchOn() ? 1 : 0), (byte) (repeat == 127 ? 1 : 0),
                    (byte) alarmRecord.getHour(), (byte) alarmRecord.getMinute(), 0, 0, (byte) repeat};
            EventPoster.postBleCmd(new BleCmdEvent(0x2002, data));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectStateEvent(BleConnectStateEvent event) {
        // Any state code not listed below counts as connected.
        int stateBarState = BleServiceHelper.STATUS_CONNECTED;
        switch (event.state) {
            case 1001:
                stateBarState = BleServiceHelper.STATUS_CONNECTING;
                break;
            case 1003:
                stateBarState = BleServiceHelper.STATUS_DISCONNECTED;
                break;
            case 1008:
                stateBarState = BleServiceHelper.STATUS_INIT;
                break;
            default:
                break;
        }
        setBleStateBarState(stateBarState);
    }

    private void setBleStateBarState(int state) {
        bleStateBar.setStateBarState(state, getString(R.string.device_daily_alarm));
        // The cover stays over the editor for every state except connected.
        cover.setVisibility(state == BleServiceHelper.STATUS_CONNECTED ? View.GONE : View.VISIBLE);
    }
}
