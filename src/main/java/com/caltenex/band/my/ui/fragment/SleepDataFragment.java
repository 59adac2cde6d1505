/*
 * Lists sleep records from the DAO, one formatted text row per record, or shows the no-data text
 * when there are none. Loading happens in onLazyInitView, after onCreateView has bound the views
 * and created the DAO.
 */
package com.caltenex.band.my.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.db.dao.SleepRecordDao;
import com.caltenex.band.my.db.dao.impl.SleepRecordDaoImpl;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠历史界面：最近的睡眠记录，每天一行，最新的在前.
 */
public class SleepDataFragment extends CrpBaseFragment {
    @BindView(R.id.lv_sleep_data)
    ListView lvSleepData;
    @BindView(R.id.tv_sleep_no_data)
    TextView tvSleepNoData;
    private SleepRecordDao mSleepRecordDao;

    public static SleepDataFragment newInstance() {
        Bundle args = new Bundle();
        SleepDataFragment fragment = new SleepDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_data, container, false);
        ButterKnife.bind(this, view);
        // A new DAO is made each time the view is created, so initLazyView must run after
        // onCreateView.
        mSleepRecordDao = new SleepRecordDaoImpl();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initLazyView();
    }

    protected void initLazyView() {
        List<SleepRecord> sleepRecords = mSleepRecordDao.getAllSleepRecord();
        // When the result is null or empty, the no-data text is shown and the list hidden, and no
        // adapter is set.
        if (sleepRecords == null || sleepRecords.isEmpty()) {
            tvSleepNoData.setVisibility(View.VISIBLE);
            lvSleepData.setVisibility(View.GONE);
            return;
        }

        // The format string takes a date followed by four integers: deep hours, deep minutes,
        // light hours and light minutes.
        String rowText = getString(R.string.home_sleep_row);
        List<String> rows = new ArrayList<>();
        for (SleepRecord sleepRecord : sleepRecords) {
            // 深睡、浅睡以分钟保存
            int deep = sleepRecord.getDeep();
            int light = sleepRecord.getShallow();
            // Integer division splits the minutes. For example, deep 135 gives 2 and 15, and
            // shallow 59 gives 0 and 59. Rows keep the order the DAO returns.
            rows.add(String.format(rowText, DateUtils2.date2String(sleepRecord.getDate(), "yyyy/MM/dd"),
                    deep / 60, deep % 60, light / 60, light % 60));
        }
        // Each row is a plain string in a stock single-line list item.
        lvSleepData.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }
}
