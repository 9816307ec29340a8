/*
 * Fetches the user profile by uid and the version info through IUserService. Each call subscribes
 * on io and observes on the main thread, so observers may update views. Neither method checks its
 * argument, so a null uid or token is passed on to the service as it is.
 */
package com.cylaria.xhlx.model.fragment;

import android.content.Context;

import com.fpx.networklib.base.BaseObserver;
import com.fpx.networklib.factory.ObjectFactory;
import com.cylaria.xhlx.bean.UserInfo;
import com.cylaria.xhlx.bean.VersionUpdataBean;
import com.cylaria.xhlx.model.fragment.inter.IMyModel;
import com.cylaria.xhlx.retrofit.IUserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyModel implements IMyModel {

    private final Context mContext;
    private final IUserService mService;

    public MyModel(Context context) {
        mContext = context;
        // One service proxy per model instance, shared by both calls.
        mService = ObjectFactory.create(IUserService.class);
    }

    @Override
    public void getUserInfo(String uid, BaseObserver<UserInfo> observer) {
        // The resulting UserInfo has int fields that read 0 when the reply leaves them out.
        mService.getUserInfo(uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * The callers pass the literal "token"; it is sent as the token field.
     */
    @Override
    public void getVersionInfo(String token, BaseObserver<VersionUpdataBean> observer) {
        mService.getVersionInfo(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
