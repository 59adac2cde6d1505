/*
 * Shows one heart-rate measurement handed over by the launching intent: the rate comes as an int
 * extra and its time as a ready-made string extra. The title bar's left button closes the screen.
 * Views are bound by ButterKnife, so setContentView has to run before bind and bind before any
 * view is touched.
 */
package com.caltenex.band.my.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;

/**
 * 心率详情：一次测量的心率和时间.
 */
public class RateDetailActivity extends CrpBaseActivity {

    @BindView(R.id.tb_rate_detail_title)
    TitleBar tbRateDetailTitle;
    @BindView(R.id.tv_rate_detail_data)
    TextView tvRateDetailData;
    @BindView(R.id.tv_rate_detail_date)
    TextView tvRateDetailDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_detail);
        // Fills the @BindView fields from the layout inflated just above; before this call they
        // are null.
        ButterKnife.bind(this);

        tbRateDetailTitle.setTitleContent(getString(R.string.home_rate_detail));
        tbRateDetailTitle.setLeftAreaContext(R.drawable.btn_back_selector, "");
        tbRateDetailTitle.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int viewId) {
                finish();
            }
        });

        // A missing "rate_detail_data" extra falls back to 0, so the screen shows "0" instead of
        // failing; a missing date extra gives null, which a TextView shows as empty text.
        tvRateDetailData.setText(String.valueOf(getIntent().getIntExtra("rate_detail_data", 0)));
        tvRateDetailDate.setText(getIntent().getStringExtra("rate_detail_date"));
    }
}
