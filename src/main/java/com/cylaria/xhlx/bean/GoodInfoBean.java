/*
 * Nine strings describing one goods item, with getters only; nothing here assigns them, so each is
 * null unless filled by reflection.
 */
package com.cylaria.xhlx.bean;

public class GoodInfoBean {
    /**
     * money, duration and price are text, not numbers, so a caller doing arithmetic must parse
     * them and handle a null or non-numeric value.
     */
    private String money;
    private String duration;
    private String rep_type;
    private String detail;
    private String journey;
    private String price;
    private String notice;
    private String callus;
    private String readme;

    public String getMoney() {
        return money;
    }

    public String getDuration() {
        return duration;
    }

    public String getRep_type() {
        return rep_type;
    }

    public String getDetail() {
        return detail;
    }

    public String getJourney() {
        return journey;
    }

    public String getPrice() {
        return price;
    }

    public String getNotice() {
        return notice;
    }

    public String getCallus() {
        return callus;
    }

    public String getReadme() {
        return readme;
    }
}
