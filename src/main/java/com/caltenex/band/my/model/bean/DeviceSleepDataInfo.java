/*
 * Nested beans for sleep data in the server's format. DetailBean holds one sleep segment: its type
 * code, its length in minutes, and start and end times kept as plain strings.
 */
package com.caltenex.band.my.model.bean;

/**
 * 睡眠数据（服务器格式）
 */
public class DeviceSleepDataInfo {

    /**
     * Declares no fields of its own; it only encloses DetailBean.
     */
    public static class DataBean {

        public static class DetailBean {

            /**
             * 2 深睡，1 浅睡，0 其他
             */
            private int type;
            /**
             * 分钟
             */
            private int total;
            /**
             * Start and end stay unparsed strings, so callers convert them to times themselves.
             */
            private String start;
            private String end;

            public DetailBean() {
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }
}
