/*
 * Holds one travel_code string; UserTravelCardDetailsBean keeps a list of these.
 */
package com.cylaria.xhlx.bean;

public class UserTravelCardCodeBean {
    private String travel_code;

    public String getTravel_code() {
        return travel_code;
    }
}
