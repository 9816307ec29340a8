/*
 * Three image strings, img2 to img4, as AuthenticationModel.userPhotoDisPlay returns them.
 */
package com.cylaria.xhlx.bean;

public class UserPhotoInfoUrl {
    private String img2;
    private String img3;
    private String img4;

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }
}
