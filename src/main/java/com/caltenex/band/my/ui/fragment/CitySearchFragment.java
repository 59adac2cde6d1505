/*
 * Shows a list of cities filtered by the user's query and posts the tapped city's name as a
 * CityChooseEvent on the default EventBus. onCreateView must run first, since bindDatas sets up
 * the RecyclerView it finds there. The full list arrives through bindDatas and the query through
 * bindQueryText, in either order: a query given before the data is held in mQueryText and applied
 * once bindDatas builds the adapter. Filtering reads the full list in mDatas and rewrites the
 * adapter's own items list, which backs every row lookup and click.
 */
package com.caltenex.band.my.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.CityChooseEvent;
import com.caltenex.band.my.model.bean.CityInfo;
import com.caltenex.band.my.ui.base.CrpBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//城市搜索
public class CitySearchFragment extends CrpBaseFragment {

    private RecyclerView mRecyclerView;
    private SearchAdapter mAdapter;
    private TextView mTvNoResult;
    /**
     * Full unfiltered city list; every filter pass searches this, never the already filtered
     * items.
     */
    private List<CityInfo> mDatas;
    /**
     * Lowercased query received before any data arrived; bindDatas applies it when the adapter is
     * built.
     */
    private String mQueryText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_city, container, false);

        mTvNoResult = view.findViewById(R.id.tv_no_result);
        mRecyclerView = view.findViewById(R.id.recy);

        return view;
    }

    public void bindDatas(List<CityInfo> datas) {
        // Must be set before the adapter is built, because the SearchAdapter constructor copies
        // mDatas into its items.
        this.mDatas = datas;

        mAdapter = new SearchAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        // Replays a query that arrived before the data.
        if (mQueryText != null) {
            mAdapter.getFilter().filter(mQueryText);
        }
    }

    public void bindQueryText(String query) {
        if (mDatas == null) {
            // No adapter exists yet, so the query is only stored for bindDatas.
            mQueryText = query.toLowerCase();
        } else {
            // An empty query leaves the current list as it is instead of refiltering.
            if (!TextUtils.isEmpty(query)) {
                mAdapter.getFilter().filter(query.toLowerCase());
            }
        }
    }

    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.VH>
            implements Filterable {

        private List<CityInfo> items = new ArrayList<>();

        public SearchAdapter() {
            items.clear();
            items.addAll(mDatas);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final VH holder = new VH(LayoutInflater.from(getActivity()).inflate(R.layout.item_city, viewGroup, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // matches items after a filter pass; NO_POSITION means the row is no longer
                    // tied to a position.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String name = items.get(position).getName();
                    EventBus.getDefault().post(new CityChooseEvent(name,true));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            holder.tvName.setText(items.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A city matches if its pinyin starts with the query or its name contains it,
                    // so query "bei" keeps any city whose pinyin begins with "bei"; an empty
                    // constraint matches every city, since every string starts with it.
                    ArrayList<CityInfo> newValues = new ArrayList<>();
                    //遍历数据中心
                    for (CityInfo cityInfo : mDatas) {
                        if (cityInfo.getPinyin().startsWith(constraint.toString())
                                || cityInfo.getName().contains(constraint)) {
                            newValues.add(cityInfo);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.count = newValues.size();
                    //返回搜索结果
                    results.values = newValues;

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    //更新数据
                    ArrayList<CityInfo> datas = (ArrayList<CityInfo>) results.values;
                    // Replaces the shown rows; the no-result label is made INVISIBLE rather than
                    // GONE, so it keeps its space in the layout.
                    items.clear();
                    items.addAll(datas);

                    if (results.count == 0) {
                        mTvNoResult.setVisibility(View.VISIBLE);
                    } else {
                        mTvNoResult.setVisibility(View.INVISIBLE);
                    }

                    notifyDataSetChanged();
                }
            };
        }

        class VH extends RecyclerView.ViewHolder {
            private TextView tvName;

            public VH(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
