/*
 * One home banner: an image URL and a web URL, both read-only strings.
 */
package com.cylaria.xhlx.bean;

public class HomeBannerInfoBean {
    private String imgurl;
    private String weburl;

    public String getImgurl() {
        return imgurl;
    }

    public String getWeburl() {
        return weburl;
    }
}
