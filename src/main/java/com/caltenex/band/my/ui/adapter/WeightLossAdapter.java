/*
 * Shows one title row per weight-loss article, taken from a list the caller owns. New pages are
 * appended to that same list, so the caller must notify the adapter after each append. Taps reach
 * an optional listener with the holder's live adapter position.
 */
package com.caltenex.band.my.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltenex.band.my.model.bean.WeightLossInfo;

import java.util.List;

/**
 * 减肥文章列表, 每行显示文章标题. 列表对象由调用方持有, 翻页时追加, 这里直接读取.
 */
public class WeightLossAdapter extends RecyclerView.Adapter<WeightLossAdapter.ViewHolder> {
    private Context mContext;
    private List<WeightLossInfo.ListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public WeightLossAdapter(Context context, List<WeightLossInfo.ListBean> data) {
        this.mContext = context;
        // Stored by reference; a null list counts as empty.
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Can be set or replaced at any time, because each tap reads the field afresh.
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The title comes straight from the list bean, not from a header object as in the discover
        // adapter.
        WeightLossInfo.ListBean bean = mData.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so it reflects items added or removed
                    // since this row was bound.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v, holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(android.R.id.text1);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, RecyclerView.ViewHolder holder);
    }
}
