/*
 * Maps discover grid positions to DiscoverDetailActivity type constants; the URL lookup returns ""
 * for every position.
 */
package com.caltenex.band.my.utils;

import com.caltenex.band.my.ui.activity.DiscoverDetailActivity;

/**
 * 发现页宫格: 位置依次为推荐、评测、趣味、减肥, 都打开本地详情页 (没有网页地址).
 */
public class DiscoverItemUtils {
    private static final int[] DISCOVER_TYPES = {
            DiscoverDetailActivity.DISCOVER_RECOMMEND,
            DiscoverDetailActivity.DISCOVER_EVALUATION,
            DiscoverDetailActivity.DISCOVER_FUN,
            DiscoverDetailActivity.DISCOVER_LOSS};

    /**
     * 宫格项的网页地址; "" 表示打开本地详情页.
     */
    public static String getDiscoverItemUrl(int position) {
        return "";
    }

    public static int getDiscoverType(int position) {
        // Only positions 0-3 are valid; any other throws ArrayIndexOutOfBoundsException.
        return DISCOVER_TYPES[position];
    }
}
