/*
 * Lists sport records from the DAO, one formatted row per record with date, steps, calories and
 * distance, or shows the no-data text when there are none. Loading runs in onLazyInitView, after
 * onCreateView has bound the views and created the DAO.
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

import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.db.dao.SportRecordDao;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.utils.DateUtils2;
import com.caltenex.band.my.utils.SportDistanceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动历史界面：最近的运动记录，每天一行，最新的在前.
 */
public class SportDataFragment extends CrpBaseFragment {
    @BindView(R.id.lv_sport_data)
    ListView lvSportData;
    @BindView(R.id.tv_sport_no_data)
    TextView tvSportNoData;
    private SportRecordDao mSportRecordDao;

    public static SportDataFragment newInstance() {
        Bundle args = new Bundle();
        SportDataFragment fragment = new SportDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_data, container, false);
        ButterKnife.bind(this, view);
        // The DAO is created along with the view, so initLazyView must not run before
        // onCreateView.
        mSportRecordDao = new SportRecordDaoImpl();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initLazyView();
    }

    protected void initLazyView() {
        List<SportRecord> sportRecords = mSportRecordDao.getAllSpoertRecord();
        // When the result is null or empty, the no-data text is shown, the list hidden and no
        // adapter set.
        if (sportRecords == null || sportRecords.isEmpty()) {
            tvSportNoData.setVisibility(View.VISIBLE);
            lvSportData.setVisibility(View.GONE);
            return;
        }

        // The "0.0" pattern keeps exactly one decimal place. For example, 12.34 becomes "12.3" and
        // 0.04 becomes "0.0".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // The format string takes a date, an integer step count, then calories, distance and unit
        // as strings.
        String rowText = getString(R.string.home_sport_row);
        List<String> rows = new ArrayList<>();
        for (SportRecord sportRecord : sportRecords) {
            // The same distance value feeds both the number and the unit, so the two always agree
            // for a row.
            float distance = sportRecord.getDistance();
            rows.add(String.format(rowText, DateUtils2.date2String(sportRecord.getDate(), "yyyy/MM/dd"),
                    sportRecord.getSteps(), decimalFormat.format(sportRecord.getCalory()),
                    SportDistanceUtils.formatSportDistance(distance),
                    SportDistanceUtils.getSportDistanceUnit(distance)));
        }
        // Rows keep the DAO's order and appear as plain strings in a stock single-line list item.
        lvSportData.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }
}
