/*
 * Each time the screen resumes, reads every schedule record, splits them around the current time
 * into a to-do list and a done list, and gives each RecyclerView a new ScheduleAdapter. onCreate
 * only sets up the title bar, layout managers, the add button and the DAO. Because the lists are
 * filled in onResume, a schedule added on AddScheduleAlarmActivity appears when the user comes
 * back. Rows show only each record's date and time, and their order is whatever the DAO returns.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.data.entity.ScheduleRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.db.dao.ScheduleRecordDao;
import com.caltenex.band.my.db.dao.impl.ScheduleRecordDaoImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日程提醒: 未到时间的日程在待办列表, 已过时间的在已完成列表, 都按日期新的在前; 添加按钮进入新建日程.
 */
public class ScheduleAlarmActivity extends CrpBaseActivity {

    @BindView(R.id.tb_schedule_title)
    TitleBar tbScheduleTitle;
    @BindView(R.id.rcv_todo_schedule_alarms)
    RecyclerView rcvTodoScheduleAlarms;
    @BindView(R.id.tv_schedule_done)
    TextView tvScheduleDone;
    @BindView(R.id.rcv_done_schedule_alarms)
    RecyclerView rcvDoneScheduleAlarms;
    @BindView(R.id.btn_schedule_add)
    Button btnScheduleAdd;

    private ScheduleRecordDao scheduleRecordDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_alarm);
        ButterKnife.bind(this);

        tbScheduleTitle.setTitleContent(getString(R.string.schedule_title));
        tbScheduleTitle.setLeftAreaContext(R.drawable.btn_back_selector, "");
        tbScheduleTitle.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int id) {
                finish();
            }
        });

        rcvTodoScheduleAlarms.setLayoutManager(new LinearLayoutManager(this));
        rcvDoneScheduleAlarms.setLayoutManager(new LinearLayoutManager(this));
        btnScheduleAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScheduleAlarmActivity.this, AddScheduleAlarmActivity.class));
            }
        });

        // onResume runs after onCreate, so the DAO exists by the time the lists are read.
        scheduleRecordDao = new ScheduleRecordDaoImpl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从新建日程返回时重新读取
        List<ScheduleRecord> todoRecords = new ArrayList<>();
        List<ScheduleRecord> doneRecords = new ArrayList<>();
        // Taken once, so every record is compared with the same instant. after is strict, so a
        // record at exactly this moment goes to the done list.
        Date now = new Date();
        for (ScheduleRecord record : scheduleRecordDao.getAllScheduleRecord()) {
            if (record.getDate().after(now)) {
                todoRecords.add(record);
            } else {
                doneRecords.add(record);
            }
        }
        // New adapters replace the old ones on each resume instead of updating them.
        rcvTodoScheduleAlarms.setAdapter(new ScheduleAdapter(todoRecords));
        rcvDoneScheduleAlarms.setAdapter(new ScheduleAdapter(doneRecords));
    }

    /**
     * 每行一条日程的提醒时间.
     */
    static class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

        /**
         * Holds the caller's list itself; the adapter never changes it.
         */
        private List<ScheduleRecord> records;

        ScheduleAdapter(List<ScheduleRecord> records) {
            this.records = records;
        }

        @Override
        public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the platform simple_list_item_1 row, whose only TextView has id text1.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ScheduleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ScheduleViewHolder holder, int position) {
            // The pattern gives the date and a 24-hour time without seconds.
            holder.tvDate.setText(DateUtils2.date2String(records.get(position).getDate(), "yyyy-MM-dd HH:mm"));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        static class ScheduleViewHolder extends RecyclerView.ViewHolder {
            TextView tvDate;

            ScheduleViewHolder(View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(android.R.id.text1);
            }
        }
    }
}
