/*
 * The outer class only namespaces RepaymentPlanDetails, whose three strings have getters only and
 * stay null unless set by reflection.
 */
package com.cylaria.xhlx.bean;

public class ContractRepaymentPlanBean {
    public static class RepaymentPlanDetails {
        private String time;
        private String capital;
        private String interest;

        public String getTime() {
            return time;
        }

        public String getCapital() {
            return capital;
        }

        public String getInterest() {
            return interest;
        }
    }
}
