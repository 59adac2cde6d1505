/*
 * Lists the stored heart-rate records and opens a detail screen for the one tapped. onCreateView
 * binds the views and creates the record DAO. The list itself is built in onLazyInitView, which
 * loads every record and either shows it through a RateDataAdapter or shows the no-data area
 * instead. A tap sends the record's rate value and formatted time to RateDetailActivity.
 */
package com.caltenex.band.my.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.data.entity.RateRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.db.dao.RateRecordDao;
import com.caltenex.band.my.db.dao.impl.RateRecordDaoImpl;
import com.caltenex.band.my.ui.activity.RateDetailActivity;
import com.caltenex.band.my.ui.adapter.RateDataAdapter;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.utils.DateUtils2;

import java.util.List;

/**
 * 心跳历史界面
 */
public class RateDataFragment extends CrpBaseFragment {
    @BindView(R.id.rate_data_list)
    RecyclerView rateDataList;
    @BindView(R.id.no_data_area)
    LinearLayout noDataArea;
    @BindView(R.id.rate_data_area)
    LinearLayout rateDataArea;
    private List<RateRecord> mRateData;
    /**
     * Created in onCreateView, which must run before onLazyInitView uses it in initLazyView.
     */
    private RateRecordDao mRateRecordDao;
    private RateDataAdapter mRateDataAdapter;

    public static RateDataFragment newInstance() {
        Bundle args = new Bundle();
        RateDataFragment fragment = new RateDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate_data, container, false);
        ButterKnife.bind(this, view);
        mRateRecordDao = new RateRecordDaoImpl();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The records are read only on lazy init, not on every view creation.
        initLazyView();
    }

    protected void initLazyView() {
        // Loads every record at once. A null or empty result takes the no-data branch.
        mRateData = mRateRecordDao.getAllRateRecord();
        // Exactly one of the two areas is visible: the list area when there are records, the
        // no-data area otherwise.
        if (mRateData != null && mRateData.size() > 0) {
            noDataArea.setVisibility(View.GONE);
            rateDataArea.setVisibility(View.VISIBLE);
            // A new adapter is created on each call, holding the list just loaded.
            mRateDataAdapter = new RateDataAdapter(getContext(), mRateData);
            rateDataList.setHasFixedSize(true);
            rateDataList.setLayoutManager(new LinearLayoutManager(getContext()));
            rateDataList.setAdapter(mRateDataAdapter);

            mRateDataAdapter.setOnItemClickListener(new RateDataAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RateRecord rateRecord) {
                    // The listener runs when a row is tapped, so getContext is read at tap time
                    // rather than captured when the list was built.
                    Context context = getContext();
                    Intent intent = new Intent();
                    intent.putExtra("rate_detail_data", rateRecord.getRealRate());
                    // The record's date is formatted with the pattern "MM/dd a hh:mm": month and
                    // day, then a 12-hour time with its AM/PM marker.
                    intent.putExtra("rate_detail_date", DateUtils2.date2String(rateRecord.getDate(), "MM/dd a hh:mm"));
                    intent.setClass(context, RateDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            noDataArea.setVisibility(View.VISIBLE);
            rateDataArea.setVisibility(View.GONE);
        }
    }

}
