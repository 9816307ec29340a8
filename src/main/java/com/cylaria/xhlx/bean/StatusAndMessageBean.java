/*
 * A status code plus P4_orderId, which authenticationOne later takes as its orderId.
 */
package com.cylaria.xhlx.bean;

public class StatusAndMessageBean {
    private int status;
    private String P4_orderId;

    public int getStatus() {
        return status;
    }

    public String getP4_orderId() {
        return P4_orderId;
    }
}
