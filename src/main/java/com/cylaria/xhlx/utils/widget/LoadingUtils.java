/*
 * Returns the context's ZProgressHUD from getInstance with spinner type 2 set. It is not shown
 * here.
 */
package com.cylaria.xhlx.utils.widget;

import android.content.Context;

import com.landetro.utilslibs.ZProgressHUD;

public class LoadingUtils {
    public static ZProgressHUD setLoading(Context mContext){
        ZProgressHUD mProgressHUD = ZProgressHUD.getInstance(mContext);
        mProgressHUD.setSpinnerType(2);
        return mProgressHUD;
    }
}
