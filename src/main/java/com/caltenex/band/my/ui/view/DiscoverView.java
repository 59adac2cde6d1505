/*
 * Receives each of the three discover sections separately. A single argument-free onFailure does
 * not say which request failed.
 */
package com.caltenex.band.my.ui.view;

import com.caltenex.band.my.model.bean.DiscoverBannerInfo;
import com.caltenex.band.my.model.bean.DiscoverRecommentInfo;
import com.caltenex.band.my.model.bean.WeightLossInfo;

/**
 * 发现页面内容
 */
public interface DiscoverView {

    void onBannerSuccess(DiscoverBannerInfo bannerInfo);

    void onRecommentSuccess(DiscoverRecommentInfo recommentInfo);

    void onWeightSuccess(WeightLossInfo weightInfo);

    void onFailure();
}
