/*
 * Three bank-card strings with getters only; nothing here sets them, so each is null unless filled
 * by reflection.
 */
package com.cylaria.xhlx.bean;

public class BankInfoDetailsBean {
    private String bankcard;
    private String username;
    private String bankId;

    public String getBankcard() {
        return bankcard;
    }

    public String getUsername() {
        return username;
    }

    public String getBankId() {
        return bankId;
    }
}
