/*
 * One repayment row of capital, interest and start time, all stored as strings.
 */
package com.cylaria.xhlx.bean;

public class RepayInfo {
    private String capital;
    private String interest;
    private String start_time;

    /**
     * The no-argument form leaves all three fields null for reflective filling; the other
     * constructor sets them directly, for example new RepayInfo("100", "5", t).
     */
    public RepayInfo() {
    }

    public RepayInfo(String capital, String interest, String start_time) {
        this.capital = capital;
        this.interest = interest;
        this.start_time = start_time;
    }

    public String getCapital() {
        return capital;
    }

    public String getInterest() {
        return interest;
    }

    public String getStart_time() {
        return start_time;
    }
}
