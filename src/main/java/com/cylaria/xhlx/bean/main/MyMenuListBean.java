/*
 * One menu entry: an icon Drawable, a display name and an int cardType, all set once in the
 * constructor and only read afterwards.
 */
package com.cylaria.xhlx.bean.main;

import android.graphics.drawable.Drawable;

public class MyMenuListBean {
    private Drawable drawable;
    private String name;
    private int cardType;

    public MyMenuListBean(Drawable drawable, String name, int cardType) {
        this.drawable = drawable;
        this.name = name;
        this.cardType = cardType;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    public int getCardType() {
        return cardType;
    }
}
