/*
 * Lists the stored alarms, each row showing its time as HH:mm and an on/off switch. onResume reads
 * the records, creating default ones when the table is empty, and sets a new ArrayAdapter.
 * Flipping a switch saves the record and sends it to the band right away, while tapping a row
 * opens SmartAlarmEditActivity with that alarm's id; the list is read again on return. An
 * AlarmSyncEvent replaces the adapter's contents, and the activity stays registered on EventBus
 * from onCreate to onDestroy.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.caltenex.band.data.entity.AlarmRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.db.dao.AlarmRecordDao;
import com.caltenex.band.my.db.dao.impl.AlarmRecordDaoImpl;
import com.caltenex.band.my.event.AlarmSyncEvent;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.DeviceModelUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Locale;

/**
 * 每日闹钟: 三个闹钟的列表, 开关直接发送到手环, 点击进入编辑.
 */
public class SmartAlarmActivity extends CrpBaseActivity {

    private AlarmRecordDao mAlarmRecordDao;
    private ListView mAlarmList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_alarm);
        // Registered before the list request below is sent, so AlarmSyncEvent can be handled from
        // then on.
        EventBus.getDefault().register(this);

        TitleBar titleBar = findViewById(R.id.tb_smart_alarm_title);
        titleBar.setTitleContent(getString(R.string.device_daily_alarm));
        titleBar.setLeftAreaContext(R.drawable.btn_back_selector, "");
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int id) {
                finish();
            }
        });

        mAlarmRecordDao = new AlarmRecordDaoImpl();
        mAlarmList = findViewById(R.id.lv_smart_alarm);
        mAlarmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the adapter's AlarmRecord, so its id is the one shown in that row.
                AlarmRecord alarmRecord = (AlarmRecord) parent.getItemAtPosition(position);
                Intent intent = new Intent(SmartAlarmActivity.this, SmartAlarmEditActivity.class);
                intent.putExtra(SmartAlarmEditActivity.ALARM_ID, alarmRecord.getAlarm_id());
                startActivity(intent);
            }
        });
        // 其他手环读取手环上的闹钟列表 (0x2003, 功能 1), TT 手环不读取
        if (BleServiceHelper.isConnected() && !DeviceModelUtils.isTTBand()) {
            EventPoster.postBleCmd(new BleCmdEvent(0x2003, new byte[]{0x01}));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmSyncEvent(AlarmSyncEvent event) {
        // Updates the current adapter in place; ArrayAdapter's clear and addAll notify the list,
        // so the rows redraw without a new adapter.
        ArrayAdapter<AlarmRecord> adapter = (ArrayAdapter<AlarmRecord>) mAlarmList.getAdapter();
        adapter.clear();
        adapter.addAll(event.alarmRecords);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<AlarmRecord> alarmRecords = mAlarmRecordDao.getAllAlarmRecord();
        // Covers both a null and an empty result, so a first open still gets records from
        // initAlarmRecord to show.
        if (alarmRecords == null || alarmRecords.isEmpty()) {
            alarmRecords = mAlarmRecordDao.initAlarmRecord();
        }
        mAlarmList.setAdapter(new ArrayAdapter<AlarmRecord>(this, R.layout.item_smart_alarm, alarmRecords) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates only when the ListView has no recycled row to reuse.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_smart_alarm, parent, false);
                }
                // Hour and minute are zero-padded: 7 and 5 become "07:05".
                final AlarmRecord alarmRecord = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_alarm_time)).setText(String.format(Locale.US,
                        "%02d:%02d", alarmRecord.getHour(), alarmRecord.getMinute()));
                CheckBox alarmSwitch = convertView.findViewById(R.id.cb_alarm_switch);
                alarmSwitch.setOnClickListener(null);
                alarmSwitch.setChecked(alarmRecord.getSwitchOn());
                // A new listener on every bind captures this row's record, so a recycled row never
                // writes to the alarm it showed before.
                alarmSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The CheckBox has already toggled itself when onClick runs, so isChecked
                        // is the new state.
                        alarmRecord.setSwitchOn(((CheckBox) v).isChecked());
                        mAlarmRecordDao.updateAlarmRecord(alarmRecord);
                        // sendAlarm chooses the command path from the band model.
                        SmartAlarmEditActivity.sendAlarm(alarmRecord);
                    }
                });
                return convertView;
            }
        });
    }
}
