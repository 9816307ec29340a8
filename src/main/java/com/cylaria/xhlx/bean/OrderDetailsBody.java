/*
 * Holds one DetailsBean for an order in the field details; getDetails returns null when nothing
 * filled it, so callers must check before reading.
 */
package com.cylaria.xhlx.bean;

public class OrderDetailsBody {
    private DetailsBean details;

    public DetailsBean getDetails() {
        return details;
    }

    /**
     * Eleven fields: ten strings plus set_order_status, the only int, which reads 0 rather than
     * null when unset. goods_id is a string as well, so compare it as text.
     */
    public static class DetailsBean {
        private String acount;
        private String tcount;
        private String duration;
        private String rep_type_exp;
        private String notice;
        private String callus;
        private String descr;
        private String title;
        private String goods_id;
        private int set_order_status;
        private String sign_notice;

        public String getAcount() {
            return acount;
        }

        public String getTcount() {
            return tcount;
        }

        public String getDuration() {
            return duration;
        }

        public String getRep_type_exp() {
            return rep_type_exp;
        }

        public String getNotice() {
            return notice;
        }

        public String getCallus() {
            return callus;
        }

        public String getDescr() {
            return descr;
        }

        public String getTitle() {
            return title;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public int getSet_order_status() {
            return set_order_status;
        }

        public String getSign_notice() {
            return sign_notice;
        }
    }
}
