/*
 * Name, ID-card number and bank mobile as strings, as queryUserRealNameInfo returns them.
 */
package com.cylaria.xhlx.bean.main;

public class UserRealNameInfoBean {
    private String username;
    private String idcard;
    private String bank_mobile;

    public String getUsername() {
        return username;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getBank_mobile() {
        return bank_mobile;
    }
}
