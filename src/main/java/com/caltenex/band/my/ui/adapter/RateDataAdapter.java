/*
 * Lists heart-rate records, with each row showing the real rate and its measurement time. The list
 * is held by reference, and a tap hands the bound record itself to an optional listener.
 */
package com.caltenex.band.my.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltenex.band.data.entity.RateRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.utils.DateUtils2;

import java.util.List;

/**
 * 心率历史列表适配器：每行一个心率值和测量时间.
 */
public class RateDataAdapter extends RecyclerView.Adapter<RateDataAdapter.RateViewHolder> {

    private Context mContext;
    private List<RateRecord> mRateData;
    private OnItemClickListener mOnItemClickListener;

    public RateDataAdapter(Context context, List<RateRecord> rateData) {
        this.mContext = context;
        // Unlike the article adapters, this one does no null check, so getItemCount needs a
        // non-null list.
        this.mRateData = rateData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rate_data, parent, false);
        return new RateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RateViewHolder holder, int position) {
        // Marked final so the click listener captures this record; a tap passes the record bound
        // at that moment, not a position.
        final RateRecord rateRecord = mRateData.get(position);
        holder.tvRate.setText(String.valueOf(rateRecord.getRealRate()));
        // The pattern puts the year first and uses a 24-hour clock, so an afternoon reading prints
        // like 14:05.
        holder.tvDate.setText(DateUtils2.date2String(rateRecord.getDate(), "yyyy/MM/dd HH:mm"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(rateRecord);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRateData.size();
    }

    static class RateViewHolder extends RecyclerView.ViewHolder {
        TextView tvRate;
        TextView tvDate;

        RateViewHolder(View itemView) {
            super(itemView);
            tvRate = itemView.findViewById(R.id.tv_rate_item_value);
            tvDate = itemView.findViewById(R.id.tv_rate_item_date);
        }
    }

    /**
     * Receives the record object rather than an index.
     */
    public interface OnItemClickListener {
        void onItemClick(RateRecord rateRecord);
    }
}
