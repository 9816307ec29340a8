/*
 * Five int status values with getters only; nothing here assigns them, so each stays 0 unless set
 * by reflection, for example when the object is built from JSON.
 */
package com.cylaria.xhlx.bean;

public class AuthenticationColumnBean {
    private int real_name_status;
    private int info_status;
    private int img_status;
    private int operator_status;
    private int sesame_status;

    public int getReal_name_status() {
        return real_name_status;
    }

    public int getInfo_status() {
        return info_status;
    }

    public int getImg_status() {
        return img_status;
    }

    public int getOperator_status() {
        return operator_status;
    }

    public int getSesame_status() {
        return sesame_status;
    }
}
