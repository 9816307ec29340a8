/*
 * Version record from MyModel.getVersionInfo: an int version, and url, force and desc as strings;
 * force is text, not a boolean.
 */
package com.cylaria.xhlx.bean;

public class VersionUpdataBean {
    private int version;
    private String url;
    private String force;
    private String desc;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getForce() {
        return force;
    }

    public String getDesc() {
        return desc;
    }
}
