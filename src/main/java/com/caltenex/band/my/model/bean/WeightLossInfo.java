/*
 * One page of articles as title and detail-URL pairs. getList returns null if the list field was
 * never filled.
 */
package com.caltenex.band.my.model.bean;

import java.util.List;

/**
 * 减肥文章列表（分页）
 */
public class WeightLossInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String title;
        private String detail_url;

        public String getTitle() {
            return title;
        }

        public String getDetail_url() {
            return detail_url;
        }
    }
}
