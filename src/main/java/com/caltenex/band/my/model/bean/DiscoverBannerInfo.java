/*
 * Banner list for the discover page. Each child has a link, an image address and a header holding
 * the title. Getters return whatever was deserialised, so the list, header or any string may be
 * null.
 */
package com.caltenex.band.my.model.bean;

import java.util.List;

/**
 * 发现页轮播图
 */
public class DiscoverBannerInfo {

    private List<ChildrenBean> children;

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public static class ChildrenBean {

        private String url;
        private String image;
        private HeaderBean header;

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }

        public HeaderBean getHeader() {
            return header;
        }
    }

    /**
     * A separate top-level nested class, so other types can reference the header alone.
     */
    public static class HeaderBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
