/*
 * Lets the user pick a reminder time with four wheels: day (today plus 0 to 29 days), AM/PM, hour
 * 01 to 12, and minute 00 to 59. The wheels start at the current time. Every wheel change
 * recomputes getScheduleDate and shows the full date above the wheels. Save builds a
 * ScheduleRecord holding only that date, stores it through the DAO, and closes the screen.
 */
package com.caltenex.band.my.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.data.entity.ScheduleRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.db.dao.ScheduleRecordDao;
import com.caltenex.band.my.db.dao.impl.ScheduleRecordDaoImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.ui.widgets.wheel.WheelView;
import com.caltenex.band.my.ui.widgets.wheel.adapter.ArrayWheelAdapter;
import com.caltenex.band.my.ui.widgets.wheel.adapter.NumericWheelAdapter;
import com.caltenex.band.my.ui.widgets.wheel.listener.OnItemSelectedListener;
import com.caltenex.band.my.utils.DateUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 新建日程: 日期(今天起 DAY_COUNT 天)、上午/下午、时、分四个滚轮, 保存为一条 ScheduleRecord.
 */
public class AddScheduleAlarmActivity extends CrpBaseActivity {

    /**
     * Day wheel item i is today plus i days, so the indexes run from 0 to 29.
     */
    private static final int DAY_COUNT = 30;

    @BindView(R.id.tb_add_schedule_alarm)
    TitleBar tbAddScheduleAlarm;
    @BindView(R.id.tv_schedule_date)
    TextView tvScheduleDate;
    @BindView(R.id.wl_day)
    WheelView wlDay;
    @BindView(R.id.wl_period)
    WheelView wlPeriod;
    @BindView(R.id.wl_hour)
    WheelView wlHour;
    @BindView(R.id.wl_minute)
    WheelView wlMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_schedule_alarm);
        ButterKnife.bind(this);

        tbAddScheduleAlarm.setTitleContent(getString(R.string.schedule_add_title));
        tbAddScheduleAlarm.setLeftAreaContext(R.drawable.btn_back_selector, "");
        tbAddScheduleAlarm.setRightAreaContext(-1, getString(R.string.save));
        tbAddScheduleAlarm.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int id) {
                finish();
            }
        });
        tbAddScheduleAlarm.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(int id) {
                saveScheduleRecord();
            }
        });

        initWheels();
    }

    private void initWheels() {
        List<String> days = new ArrayList<>();
        for (int i = 0; i < DAY_COUNT; i++) {
            // Each label is month-day followed by the weekday name, such as "03-14 Fri".
            days.add(DateUtils2.date2String(DateUtils2.getDateOfOffset(i), "MM-dd EEE"));
        }
        wlDay.setAdapter(new ArrayWheelAdapter<>(days));
        wlPeriod.setAdapter(new ArrayWheelAdapter<>(Arrays.asList(
                getString(R.string.schedule_am), getString(R.string.schedule_pm))));
        // Hour wheel index = displayed hour − 1, so index 0 is 01 and index 11 is 12.
        wlHour.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        wlHour.setCyclic(true);
        wlMinute.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wlMinute.setCyclic(true);

        // 默认当前时间: 12 小时制的 0 点在滚轮上是 12 (第 11 项)
        Calendar calendar = Calendar.getInstance();
        // Calendar.AM_PM is 0 for AM and 1 for PM, matching the order of the period wheel.
        wlPeriod.setCurrentItem(calendar.get(Calendar.AM_PM));
        // For example, HOUR 3 gives (3 + 11) % 12 = 2, the item showing 03.
        wlHour.setCurrentItem((calendar.get(Calendar.HOUR) + 11) % 12);
        wlMinute.setCurrentItem(calendar.get(Calendar.MINUTE));

        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showScheduleDate();
            }
        };
        wlDay.setOnItemSelectedListener(listener);
        wlPeriod.setOnItemSelectedListener(listener);
        wlHour.setOnItemSelectedListener(listener);
        wlMinute.setOnItemSelectedListener(listener);
        // Fills the date text once before any wheel is moved.
        showScheduleDate();
    }

    private void showScheduleDate() {
        tvScheduleDate.setText(DateUtils2.date2String(getScheduleDate(), "yyyy-MM-dd HH:mm"));
    }

    /**
     * 滚轮选中的提醒时间, 如 第 1 天、下午、03、20 -> 明天 15:20.
     */
    private Date getScheduleDate() {
        Calendar calendar = Calendar.getInstance();
        // Hour, minute, second and millisecond are all overwritten below, so only the calendar day
        // of the offset date matters.
        calendar.setTime(DateUtils2.getDateOfOffset(wlDay.getCurrentItem()));
        // The 12 item maps to hour 0 of its half: 12 AM gives (11 + 1) % 12 + 0 = 0 (00:xx), and
        // 12 PM gives 0 + 12 = 12 (noon).
        int hour = (wlHour.getCurrentItem() + 1) % 12 + wlPeriod.getCurrentItem() * 12;
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, wlMinute.getCurrentItem());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private void saveScheduleRecord() {
        ScheduleRecord scheduleRecord = new ScheduleRecord();
        // Only the date is set on the record; no other field is filled here.
        scheduleRecord.setDate(getScheduleDate());
        ScheduleRecordDao scheduleRecordDao = new ScheduleRecordDaoImpl();
        scheduleRecordDao.addScheduleRecord(scheduleRecord);
        // The screen closes right after saving and sets no result for the caller.
        finish();
    }
}
