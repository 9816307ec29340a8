/*
 * Details of one travel card: five strings plus a list of UserTravelCardCodeBean, one per code.
 * The list is null rather than empty unless something fills it, so callers must check it before
 * iterating.
 */
package com.cylaria.xhlx.bean;

import java.util.List;

public class UserTravelCardDetailsBean {
    private String imgurl;
    private String title;
    private String msg;
    private String addtime;
    private String tel;
    private List<UserTravelCardCodeBean> travel;

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getTel() {
        return tel;
    }

    public List<UserTravelCardCodeBean> getTravel() {
        return travel;
    }
}
