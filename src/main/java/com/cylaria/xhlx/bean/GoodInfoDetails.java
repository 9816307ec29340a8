/*
 * Pairs one GoodInfoBean with its list of RepayInfo rows; either may be null, since nothing here
 * sets them.
 */
package com.cylaria.xhlx.bean;

import java.util.List;

public class GoodInfoDetails {
    private GoodInfoBean details;
    private List<RepayInfo> repayList;

    public GoodInfoBean getDetails() {
        return details;
    }

    public List<RepayInfo> getRepayList() {
        return repayList;
    }
}
