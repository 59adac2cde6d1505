/*
 * Fetches each discover-page section from the server, stores the raw JSON in DiscoverCache, and
 * hands a parsed bean to the DiscoverView. Every request goes through the inner DiscoverCallback.
 * Once the host activity is finishing, that callback drops both results and failures, so nothing
 * is cached then either. Events, evaluation reports and fun content all parse into
 * DiscoverRecommentInfo and reach the same onRecommentSuccess, yet each has its own cache slot.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;

import com.caltenex.band.my.model.bean.DiscoverBannerInfo;
import com.caltenex.band.my.model.bean.DiscoverRecommentInfo;
import com.caltenex.band.my.model.bean.WeightLossInfo;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.DiscoverContentPresenter;
import com.caltenex.band.my.ui.view.DiscoverView;
import com.caltenex.band.my.utils.DiscoverCache;
import com.caltenex.band.my.utils.JsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 发现页内容；取到的 JSON 存入 DiscoverCache，断网时界面从缓存显示
 */
public class DiscoverContentPresenterImpl<T extends Activity> implements DiscoverContentPresenter {

    private T mHost;
    private DiscoverView mDiscoverView;

    public DiscoverContentPresenterImpl(T host, DiscoverView discoverView) {
        this.mHost = host;
        this.mDiscoverView = discoverView;
    }

    @Override
    public void getBannerContent() {
        ApiClient.get("discover/banner", null, new DiscoverCallback() {
            @Override
            void onContent(String json) {
                // Cached before the view is updated, so the stored copy matches what was last
                // shown.
                DiscoverCache.setDiscoverBanner(json);
                mDiscoverView.onBannerSuccess(JsonUtils.json2Bean(json, DiscoverBannerInfo.class));
            }
        });
    }

    @Override
    public void getEventContent() {
        ApiClient.get("discover/event", null, new DiscoverCallback() {
            @Override
            void onContent(String json) {
                DiscoverCache.setDiscoverRecomment(json);
                mDiscoverView.onRecommentSuccess(JsonUtils.json2Bean(json, DiscoverRecommentInfo.class));
            }
        });
    }

    @Override
    public void getEvaluationReport() {
        ApiClient.get("discover/evaluation", null, new DiscoverCallback() {
            @Override
            void onContent(String json) {
                DiscoverCache.setDiscoverEvaluation(json);
                mDiscoverView.onRecommentSuccess(JsonUtils.json2Bean(json, DiscoverRecommentInfo.class));
            }
        });
    }

    @Override
    public void getFunContent() {
        ApiClient.get("discover/fun", null, new DiscoverCallback() {
            @Override
            void onContent(String json) {
                DiscoverCache.setDiscoverFun(json);
                mDiscoverView.onRecommentSuccess(JsonUtils.json2Bean(json, DiscoverRecommentInfo.class));
            }
        });
    }

    @Override
    public void getWeightLoss(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        ApiClient.get("discover/loss", params, new DiscoverCallback() {
            @Override
            void onContent(String json) {
                // 断网时显示第一页
                if (page == 0) {
                    // For example, page 0 overwrites the cached list, while pages 1 and 2 leave it
                    // unchanged.
                    DiscoverCache.setDiscoverLoss(json);
                }
                mDiscoverView.onWeightSuccess(JsonUtils.json2Bean(json, WeightLossInfo.class));
            }
        });
    }

    /**
     * Inner non-static class, so it can read mHost and mDiscoverView of the enclosing presenter;
     * each request supplies only onContent.
     */
    private abstract class DiscoverCallback implements ApiClient.Callback {

        abstract void onContent(String json);

        @Override
        public void onSuccess(JsonObject data) {
            // Turns the parsed object back into JSON text, so the same string can be cached and
            // parsed into the section's bean.
            if (!mHost.isFinishing()) {
                onContent(data.toString());
            }
        }

        @Override
        public void onFailure(String message) {
            // One failure callback serves every section, and neither the message nor the section
            // is passed on.
            if (!mHost.isFinishing()) {
                mDiscoverView.onFailure();
            }
        }
    }
}
