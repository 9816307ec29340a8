/*
 * One order row of four strings and an int order_status; with only getters, order_status reads 0
 * and the strings read null unless filled by reflection.
 */
package com.cylaria.xhlx.bean;

public class OrderDetails {
    private String id;
    private String imgurl;
    private String detail;
    private String addtime;
    private int order_status;

    public String getId() {
        return id;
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

    public int getOrder_status() {
        return order_status;
    }
}
