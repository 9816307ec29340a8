/*
 * One item of a travel card list: bid, title, image, detail and time as strings, plus a nested
 * list of TraveldetailsBean.
 */
package com.cylaria.xhlx.bean;

import java.util.List;

public class UserTravelCardListBean {
    private String bid;
    private String title;
    private String imgurl;
    private String detail;
    private String addtime;
    /**
     * This list is null until filled, so check it before iterating.
     */
    private List<TraveldetailsBean> traveldetails;

    public String getBid() {
        return bid;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getDetail() {
        return detail;
    }

    public String getAddtime() {
        return addtime;
    }

    public List<TraveldetailsBean> getTraveldetails() {
        return traveldetails;
    }

    /**
     * Carries the same travel_code as UserTravelCardCodeBean plus tel and msg; it is a separate
     * class, so the two types cannot be used in place of each other.
     */
    public static class TraveldetailsBean {
        private String travel_code;
        private String tel;
        private String msg;

        public String getTravel_code() {
            return travel_code;
        }

        public String getTel() {
            return tel;
        }

        public String getMsg() {
            return msg;
        }
    }
}
