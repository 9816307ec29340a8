/*
 * One entry of the list that HomeModel.getHomeGoodList delivers: id, detail, money and image URL,
 * all strings with getters only.
 */
package com.cylaria.xhlx.bean;

public class HomeGoodDetailsBean {
    private String id;
    private String detail;
    private String money;
    private String img_url;

    public String getId() {
        return id;
    }

    public String getDetail() {
        return detail;
    }

    public String getMoney() {
        return money;
    }

    public String getImg_url() {
        return img_url;
    }
}
