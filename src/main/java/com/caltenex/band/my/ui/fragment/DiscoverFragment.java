/*
 * Shows a discover screen with a rotating banner, a list of recommended events and a grid of fixed
 * items, each opening a web page or a detail screen when tapped. onCreateView binds the views,
 * creates the presenter and first fills the banner and event list from DiscoverCache, asking the
 * presenter to fetch only when the cached string is empty. onLazyInitView then requests both
 * again. Results come back through onBannerSuccess and onRecommentSuccess, which refill the shared
 * lists and redraw. onHiddenChanged pauses banner turning and saves the scroll offsets on hide,
 * and restores both on show.
 */
package com.caltenex.band.my.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.caltenex.band.my.R;
import com.caltenex.band.my.model.bean.DiscoverBannerInfo;
import com.caltenex.band.my.model.bean.DiscoverRecommentInfo;
import com.caltenex.band.my.model.bean.WeightLossInfo;
import com.caltenex.band.my.presenter.DiscoverContentPresenter;
import com.caltenex.band.my.presenter.impl.DiscoverContentPresenterImpl;
import com.caltenex.band.my.ui.activity.DiscoverDetailActivity;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.activity.WebViewActivity;
import com.caltenex.band.my.ui.adapter.BannerViewHolder;
import com.caltenex.band.my.ui.adapter.DiscoverItemAdapter;
import com.caltenex.band.my.ui.adapter.DiscoverRecommentAdapter;
import com.caltenex.band.my.ui.base.CrpBaseFragment;
import com.caltenex.band.my.ui.view.DiscoverView;
import com.caltenex.band.my.ui.widgets.CrpGridView;
import com.caltenex.band.my.ui.widgets.CrpScrollView;
import com.caltenex.band.my.ui.widgets.FullyLinearLayoutManager;
import com.caltenex.band.my.utils.DiscoverCache;
import com.caltenex.band.my.utils.DiscoverItemUtils;
import com.caltenex.band.my.utils.JsonUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.ToastUtils;

import java.util.List;

/**
 * 发现界面
 */
public class DiscoverFragment extends CrpBaseFragment implements OnItemClickListener, DiscoverView {

    @BindView(R.id.discover_banner)
    ConvenientBanner discoverBanner;
    @BindView(R.id.discover_event_area)
    RelativeLayout discoverEventArea;
    @BindView(R.id.discover_event_list)
    RecyclerView discoverEventList;
    @BindView(R.id.discover_item_list)
    CrpGridView discoverItemList;
    @BindView(R.id.csv_connent)
    CrpScrollView csvConnent;

    /**
     * The same list object is handed to the banner pages by setPages, so later results must be
     * copied into it rather than assigned over it.
     */
    private List<DiscoverBannerInfo.ChildrenBean> mBannerData;
    /**
     * Shared with mEventAdapter and read by the item click listener by position, so it too is
     * refilled in place.
     */
    private List<DiscoverRecommentInfo.ChildrenBean> mRecommentData;
    private DiscoverContentPresenter mDiscoverContentPresenter;
    private DiscoverRecommentAdapter mEventAdapter;

    /**
     * Scroll offsets saved when the fragment is hidden. Both start at 0, so the first show scrolls
     * to the top.
     */
    private int scrollX;
    private int scrollY;

    public static DiscoverFragment newInstance() {
        Bundle args = new Bundle();
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this, view);

        // The presenter must exist before the init calls below, because they may call
        // getBannerContent or getEventContent. The cast throws ClassCastException unless the host
        // activity is a HomeActivity.
        mDiscoverContentPresenter = new DiscoverContentPresenterImpl<>(((HomeActivity) getActivity()), this);
        initBanner();
        initRecomment();
        initDiscoverItemList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The banner advances one page every 5000 ms while the fragment is visible.
            discoverBanner.startTurning(5000L);
            // The offsets restored here are the ones saved on the last hide.
            if (scrollX >= 0 || scrollY >= 0) {
                csvConnent.scrollTo(scrollX, scrollY);
            }
        } else {
            if (discoverBanner != null && discoverBanner.isTurning()) {
                discoverBanner.stopTurning();
            }
            if (csvConnent != null) {
                // Saves where the user was, so the show branch above can put the content back in
                // the same place.
                scrollX = csvConnent.getScrollX();
                scrollY = csvConnent.getScrollY();
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Both requests run even when the cache supplied data, so the cached content is shown
        // first and then replaced when the callbacks arrive.
        mDiscoverContentPresenter.getBannerContent();
        mDiscoverContentPresenter.getEventContent();
    }

    private void initBanner() {
        // This local String hides the ConvenientBanner field of the same name, which is why the
        // placeholder line below has to write this.discoverBanner.
        String discoverBanner = DiscoverCache.getDiscoverBanner();
        if (TextUtils.isEmpty(discoverBanner)) {
            mDiscoverContentPresenter.getBannerContent();
        } else {
            // The cached JSON is parsed into a bean. If it has no children, mBannerData stays null
            // or empty and the placeholder is used.
            DiscoverBannerInfo bannerInfo = JsonUtils.json2Bean(discoverBanner, DiscoverBannerInfo.class);
            mBannerData = bannerInfo.getChildren();
        }
        // On the fetch path mBannerData is still null here, so the placeholder is shown until
        // onBannerSuccess calls initBannerData.
        if (mBannerData != null && mBannerData.size() > 0) {
            initBannerData();
        } else {
            this.discoverBanner.setBackgroundResource(R.drawable.img_placeholder_360);
        }
    }

    private void initBannerData() {
        LogUtils.d("initBannerData: " + discoverBanner.getViewPager().getAdapter());
        // An existing adapter means setPages already ran with mBannerData. Because that list is
        // refilled in place, notifying the adapter is enough to show the new pages.
        if (discoverBanner.getViewPager().getAdapter() != null) {
            discoverBanner.getViewPager().getAdapter().notifyDataSetChanged();
        } else {
            // Runs only the first time. Each page is a new BannerViewHolder, and taps reach this
            // fragment's onItemClick(int).
            discoverBanner.setPages(new CBViewHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createHolder() {
                    return new BannerViewHolder();
                }
            }, mBannerData).setPageIndicator(new int[]{R.drawable.ic_indicator_n,
                    R.drawable.ic_indicator_h}).setOnItemClickListener(this);
        }
    }

    private void initRecomment() {
        // The cache read and the list setup are queued on the view's message queue instead of
        // running inside onCreateView.
        discoverEventList.post(new Runnable() {
            @Override
            public void run() {
                String discoverRecomment = DiscoverCache.getDiscoverRecomment();
                if (TextUtils.isEmpty(discoverRecomment)) {
                    mDiscoverContentPresenter.getEventContent();
                } else {
                    DiscoverRecommentInfo recommentInfo = JsonUtils.json2Bean(discoverRecomment, DiscoverRecommentInfo.class);
                    mRecommentData = recommentInfo.getChildren();
                }

                if (mRecommentData != null && mRecommentData.size() > 0) {
                    initRecommentList();
                } else {
                    // With no cached or fetched events, the whole event area is removed from
                    // layout. initRecommentList makes it visible again when data arrives.
                    discoverEventArea.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRecommentList() {
        discoverEventArea.setVisibility(View.VISIBLE);
        // The adapter and layout manager are set up only once. Later calls just notify, which is
        // correct only because mRecommentData keeps the same list object.
        if (mEventAdapter == null) {
            mEventAdapter = new DiscoverRecommentAdapter(getContext(), mRecommentData);
            discoverEventList.setHasFixedSize(true);
            discoverEventList.setLayoutManager(new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            discoverEventList.setAdapter(mEventAdapter);

            mEventAdapter.setOnItemClickListener(new DiscoverRecommentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
                    // The position indexes mRecommentData, the same list the adapter was built
                    // with.
                    DiscoverRecommentInfo.ChildrenBean bean = mRecommentData.get(position);
                    String title = bean.getHeader().getTitle();
                    String url = bean.getUrl();
                    openWebActivity(title, url, false);
                }
            });
        } else {
            mEventAdapter.notifyDataSetChanged();
        }
    }

    private void initDiscoverItemList() {
        final DiscoverItemAdapter adapter = new DiscoverItemAdapter(getContext());
        discoverItemList.setAdapter(adapter);
        discoverItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String discoverItemUrl = DiscoverItemUtils.getDiscoverItemUrl(position);
                if (!TextUtils.isEmpty(discoverItemUrl)) {
                    // Positions 0 and 1 open with isShare true, and every later position with
                    // false; for example, position 2 passes false.
                    boolean isShareFirst = position > 1 ? false : true;
                    openWebActivity(adapter.getItemTitle(position), discoverItemUrl, isShareFirst);
                } else {
                    // 无网页地址时打开本地详情界面
                    int discoverType = DiscoverItemUtils.getDiscoverType(position);
                    openDetailActivity(discoverType);
                }
            }
        });
    }

    @OnClick(R.id.discover_event_area)
    public void onEventClick() {
        // The click depends on the cached string, not on mRecommentData. With a non-empty cache it
        // opens the detail screen with type 1; otherwise it does nothing.
        String discoverRecomment = DiscoverCache.getDiscoverRecomment();
        if (!TextUtils.isEmpty(discoverRecomment)) {
            openDetailActivity(1);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The size check stops a tap on a page index beyond the current list from throwing.
        if (mBannerData != null && mBannerData.size() > position) {
            String bannerUrl = mBannerData.get(position).getUrl();
            openWebActivity(mBannerData.get(position).getHeader().getTitle(), bannerUrl, false);
        }
    }

    /**
     * Starts WebViewActivity and passes the page as the extras "load_url", "is_share" and "title".
     */
    private void openWebActivity(String title, String url, boolean isShare) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("load_url", url);
        intent.putExtra("is_share", isShare);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onBannerSuccess(DiscoverBannerInfo bannerInfo) {
        // The pages keep the list they were built with, so it is refilled rather than replaced.
        if (mBannerData == null) {
            // The first result adopts the presenter's list itself, so later refills change that
            // object.
            mBannerData = bannerInfo.getChildren();
        } else {
            mBannerData.clear();
            mBannerData.addAll(bannerInfo.getChildren());
        }
        initBannerData();
    }

    @Override
    public void onRecommentSuccess(DiscoverRecommentInfo recommentInfo) {
        // mEventAdapter keeps the list it was built with, so it is refilled rather than replaced.
        if (mRecommentData == null) {
            // As with the banner, the first result adopts the returned list and later results are
            // copied into it.
            mRecommentData = recommentInfo.getChildren();
        } else {
            mRecommentData.clear();
            mRecommentData.addAll(recommentInfo.getChildren());
        }
        initRecommentList();
    }

    @Override
    public void onWeightSuccess(WeightLossInfo weightInfo) {

    }

    @Override
    public void onFailure() {
        // Every failure gives the same short network-disconnected toast, whichever request failed.
        ToastUtils.showShort(getContext(), getString(R.string.net_disonnected));
    }

    private void openDetailActivity(int type) {
        // The int is passed under DiscoverDetailActivity.DISCOVER_TYPE for the detail screen to
        // read.
        Intent intent = new Intent(getContext(), DiscoverDetailActivity.class);
        intent.putExtra(DiscoverDetailActivity.DISCOVER_TYPE, type);
        startActivity(intent);
    }
}
