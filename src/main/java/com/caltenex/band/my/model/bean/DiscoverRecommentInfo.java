package com.caltenex.band.my.model.bean;

/**
 * 发现页推荐、评测、趣味内容 (与轮播图同一格式)
 */
public class DiscoverRecommentInfo extends DiscoverBannerInfo {
}
