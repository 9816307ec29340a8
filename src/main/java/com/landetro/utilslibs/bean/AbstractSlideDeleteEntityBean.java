/*
 * Concrete slide-delete row holding two strings and a selection flag, made Parcelable so it can be
 * passed in a Bundle or Intent. Only contentOne and contentTwo are written to the parcel. A copy
 * rebuilt from a parcel therefore starts with isSelected false and no third string.
 */
package com.landetro.utilslibs.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AbstractSlideDeleteEntityBean extends AbstractSlideDeleteBean implements Parcelable {

    public AbstractSlideDeleteEntityBean() {
    }

    private String contentOne;
    private String contentTwo;
    private boolean isSelected = false;


    /**
     * Fields are read in the same order writeToParcel writes them, contentOne then contentTwo.
     * Changing one order without the other would swap the two fields.
     */
    public AbstractSlideDeleteEntityBean(Parcel parcel) {
        this.contentOne = parcel.readString();
        this.contentTwo = parcel.readString();
    }

    /**
     * The Parcelable contract requires this static CREATOR. Android uses it to rebuild single
     * instances and arrays from a parcel.
     */
    public static final Creator<AbstractSlideDeleteEntityBean> CREATOR = new Creator<AbstractSlideDeleteEntityBean>() {
        @Override
        public AbstractSlideDeleteEntityBean createFromParcel(Parcel parcel) {
            return new AbstractSlideDeleteEntityBean(parcel);
        }

        @Override
        public AbstractSlideDeleteEntityBean[] newArray(int size) {
            return new AbstractSlideDeleteEntityBean[size];
        }
    };

    public AbstractSlideDeleteEntityBean(String contentOne, String contentTwo) {
        this.contentOne = contentOne;
        this.contentTwo = contentTwo;
    }

    @Override
    public String getContentOne() {
        return contentOne;
    }

    @Override
    public String getContentTwo() {
        return contentTwo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(contentOne);
        parcel.writeString(contentTwo);
    }

}
