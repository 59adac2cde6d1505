/*
 * Shows a list for one of four Discover categories, chosen by the DISCOVER_TYPE extra. Recommend
 * content is parsed synchronously from cached JSON, while the other types are requested through
 * the presenter. Its callbacks fill mData or mWeightLossData and then call initView, which builds
 * the adapter and layout. Weight loss is paged: a scroll listener asks for the next page near the
 * end of the list, isLoading and mPage track that request, and a failure falls back to cached
 * JSON.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.my.R;
import com.caltenex.band.my.model.bean.DiscoverBannerInfo;
import com.caltenex.band.my.model.bean.DiscoverRecommentInfo;
import com.caltenex.band.my.model.bean.WeightLossInfo;
import com.caltenex.band.my.presenter.DiscoverContentPresenter;
import com.caltenex.band.my.presenter.impl.DiscoverContentPresenterImpl;
import com.caltenex.band.my.ui.adapter.DiscoverRecommentAdapter;
import com.caltenex.band.my.ui.adapter.WeightLossAdapter;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.view.DiscoverView;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.JsonUtils;
import com.caltenex.band.my.utils.ToastUtils;
import com.caltenex.band.my.utils.DiscoverCache;

import java.util.ArrayList;
import java.util.List;

public class DiscoverDetailActivity extends CrpBaseActivity implements DiscoverView {

    /**
     * A page is requested when itemCount < lastVisible + 3. For example, with 20 items, a last
     * visible position of 17 gives 20 < 20, which is false, while 18 gives 20 < 21 and triggers a
     * request.
     */
    private static final int VISIBLE_THRESHOLD = 3;
    /**
     * A missing extra gives -1, which matches no case, so nothing loads and the title is set from
     * null.
     */
    public static String DISCOVER_TYPE = "discover_type";

    public final static int DISCOVER_RECOMMEND = 1;
    public final static int DISCOVER_EVALUATION = 2;
    public final static int DISCOVER_FUN = 3;
    public final static int DISCOVER_LOSS = 4;

    @BindView(R.id.discover_event_details)
    RecyclerView discoverEventDetails;
    @BindView(R.id.discover_event_detail_title)
    TitleBar discoverEventDetailTitle;
    private int mType;
    /**
     * Holds the items for the recommend, evaluation and fun types; the weight-loss type uses
     * mWeightLossData instead.
     */
    private List<DiscoverRecommentInfo.ChildrenBean> mData;

    private DiscoverRecommentAdapter mRecommentAdapter;
    private WeightLossAdapter mWeightLossAdapter;
    private DiscoverContentPresenter mDiscoverContentPresenter;
    private List<WeightLossInfo.ListBean> mWeightLossData;
    /**
     * Page index sent to getWeightLoss. Zero makes initView create the adapter and layout manager;
     * any larger value only refreshes the list.
     */
    private int mPage = 0;
    /**
     * Blocks more page requests until onWeightSuccess or onFailure clears it.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_event_detail);
        ButterKnife.bind(this);
        mType = getIntent().getIntExtra(DISCOVER_TYPE, -1);
        mDiscoverContentPresenter = new DiscoverContentPresenterImpl<>(this, this);
        mWeightLossData = new ArrayList<>();
        initData();
    }

    private void initData() {
        String title = null;
        switch (mType) {
            case DISCOVER_RECOMMEND:
                title = getString(R.string.recommend);
                // getRecommendData can call finish without returning early, so initView still runs
                // and has to cope with a null mData.
                getRecommendData();
                initView();
                break;
            case DISCOVER_EVALUATION:
                title = getString(R.string.evaluation_report);
                mDiscoverContentPresenter.getEvaluationReport();
                break;
            case DISCOVER_FUN:
                title = getString(R.string.fun_moyoung);
                mDiscoverContentPresenter.getFunContent();
                break;
            case DISCOVER_LOSS:
                title = getString(R.string.weight_loss);
                mDiscoverContentPresenter.getWeightLoss(mPage);
                break;
            default:
                break;
        }
        discoverEventDetailTitle.setTitleContent(title);
        discoverEventDetailTitle.setLeftAreaContext(R.drawable.btn_back_selector, "");
        discoverEventDetailTitle.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int viewId) {
                finish();
            }
        });
    }

    private void initView() {
        // Nothing is built until one of the two lists has at least one item.
        if ((mData != null && mData.size() >= 1) || (mWeightLossData.size() >= 1)) {
            // Non-weight-loss types build a fresh adapter on every call.
            if (mType != DISCOVER_LOSS) {
                mRecommentAdapter = new DiscoverRecommentAdapter(this, mData);
                mRecommentAdapter.setOnItemClickListener(new DiscoverRecommentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
                        DiscoverRecommentInfo.ChildrenBean childrenBean = mData.get(position);
                        String url = childrenBean.getUrl();
                        String title = childrenBean.getHeader().getTitle();
                        openWebActivity(url, title);
                    }
                });
                discoverEventDetails.setAdapter(mRecommentAdapter);
            } else {
                if (mPage == 0) {
                    mWeightLossAdapter = new WeightLossAdapter(this, mWeightLossData);
                    mWeightLossAdapter.setOnItemClickListener(new WeightLossAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
                            WeightLossInfo.ListBean listBean = mWeightLossData.get(position);
                            String title = listBean.getTitle();
                            String detailUrl = listBean.getDetail_url();
                            openWebActivity(detailUrl, title);
                        }
                    });
                    discoverEventDetails.setAdapter(mWeightLossAdapter);
                    discoverEventDetails.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            // This cast relies on the LinearLayoutManager set on the first page.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int itemCount = layoutManager.getItemCount();
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            if (!isLoading && itemCount < (lastVisibleItem + VISIBLE_THRESHOLD)) {
                                // The pre-increment requests the page after the current one, and
                                // isLoading blocks further requests until a callback clears it.
                                mDiscoverContentPresenter.getWeightLoss(++mPage);
                                isLoading = true;
                            }
                        }
                    });
                }
            }
            // Later pages only redraw the list that already holds the appended items; the first
            // page sets up the layout instead.
            if (mPage > 0) {
                mWeightLossAdapter.notifyDataSetChanged();
            } else {
                discoverEventDetails.setHasFixedSize(true);
                discoverEventDetails.setLayoutManager(new LinearLayoutManager(this));
            }
        }
    }

    /**
     * 获取推荐数据
     */
    private void getRecommendData() {
        // An empty or unparseable cache closes the screen because recommend content has no network
        // path here.
        String discoverRecomment = DiscoverCache.getDiscoverRecomment();
        if (TextUtils.isEmpty(discoverRecomment)) {
            finish();
        } else {
            DiscoverRecommentInfo discoverRecommentInfo = JsonUtils.json2Bean(discoverRecomment, DiscoverRecommentInfo.class);
            if (discoverRecommentInfo == null) {
                finish();
            } else {
                mData = discoverRecommentInfo.getChildren();
            }
        }
    }

    /**
     * 打开网页
     *
     * @param url
     * @param title
     */
    private void openWebActivity(String url, String title) {
        // WebViewActivity receives the page through the "load_url" and "title" extras.
        Intent intentWebView = new Intent(this, WebViewActivity.class);
        intentWebView.putExtra("load_url", url);
        intentWebView.putExtra("title", title);
        startActivity(intentWebView);
    }

    @Override
    public void onBannerSuccess(DiscoverBannerInfo response) {

    }

    @Override
    public void onRecommentSuccess(DiscoverRecommentInfo response) {
        // A null response closes the screen.
        if (response == null) {
            finish();
        } else {
            mData = response.getChildren();
            initView();
        }
    }

    @Override
    public void onWeightSuccess(WeightLossInfo response) {
        if (response == null) {
            finish();
        } else {
            // Clears the loading flag before appending, so scrolling can ask for the next page
            // once this one is shown.
            isLoading = false;
            mWeightLossData.addAll(response.getList());
            initView();
        }
    }

    @Override
    public void onFailure() {
        ToastUtils.showShort(this, getString(R.string.net_disonnected));
        // Evaluation and fun content fall back to cached JSON; recommend has no case because it
        // never uses the network.
        switch (mType) {
            case DISCOVER_EVALUATION:
                getDiscoverData(DiscoverCache.getDiscoverEvaluation());
                break;
            case DISCOVER_FUN:
                getDiscoverData(DiscoverCache.getDiscoverFun());
                break;
            case DISCOVER_LOSS:
                // A failed later page is asked for again by the next scroll.
                if (isLoading) {
                    isLoading = false;
                    // If page 2 fails, mPage goes from 2 back to 1, so the next scroll asks for
                    // page 2 again.
                    mPage--;
                }
                String discoverLoss = DiscoverCache.getDiscoverLoss();
                if (!TextUtils.isEmpty(discoverLoss)) {
                    WeightLossInfo weightLossInfo = JsonUtils.json2Bean(discoverLoss, WeightLossInfo.class);
                    // The cached list replaces mWeightLossData instead of being appended, so
                    // paging goes on after the first page.
                    mPage = 0;
                    mWeightLossData.clear();
                    mWeightLossData.addAll(weightLossInfo.getList());
                }
                break;
        }
        // Runs even when nothing was loaded; with both lists empty it does nothing.
        initView();
    }

    private void getDiscoverData(String json) {
        // Empty JSON leaves mData as it was.
        if (!TextUtils.isEmpty(json)) {
            DiscoverRecommentInfo discoverRecommentInfo = JsonUtils.json2Bean(json, DiscoverRecommentInfo.class);
            mData = discoverRecommentInfo.getChildren();
        }
    }
}
