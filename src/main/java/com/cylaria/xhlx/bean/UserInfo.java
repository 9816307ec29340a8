/*
 * The profile that MyModel.getUserInfo delivers: uid, mobile, linkus and name as strings, and
 * comes, isTCode, newpay and step as four ints that read 0 when unset.
 */
package com.cylaria.xhlx.bean;

public class UserInfo {
    private String uid;
    private String mobile;
    private int comes;
    private String linkus;
    private String name;
    private int isTCode;
    private int newpay;
    private int step;

    public String getUid() {
        return uid;
    }

    public String getMobile() {
        return mobile;
    }

    public int getComes() {
        return comes;
    }

    public String getLinkus() {
        return linkus;
    }

    public String getName() {
        return name;
    }

    public int getIsTCode() {
        return isTCode;
    }

    public int getNewpay() {
        return newpay;
    }

    public int getStep() {
        return step;
    }
}
