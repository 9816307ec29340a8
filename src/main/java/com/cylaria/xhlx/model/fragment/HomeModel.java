/*
 * Fetches home-screen data: a banner list, and a goods list for an int channel value. Each request
 * goes through IHomeService, runs on the io scheduler and is delivered to the given observer on
 * the main thread. Nothing is cached, so every call makes a new request.
 */
package com.cylaria.xhlx.model.fragment;

import android.content.Context;

import com.fpx.networklib.base.BaseObserver;
import com.fpx.networklib.factory.ObjectFactory;
import com.cylaria.xhlx.bean.HomeBannerInfoBean;
import com.cylaria.xhlx.bean.HomeGoodDetailsBean;
import com.cylaria.xhlx.model.fragment.inter.IHomeModel;
import com.cylaria.xhlx.retrofit.IHomeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeModel implements IHomeModel {

    private final Context mContext;
    private final IHomeService mService;

    public HomeModel(Context context) {
        mContext = context;
        mService = ObjectFactory.create(IHomeService.class);
    }

    @Override
    public void getHomeInfo(BaseObserver<List<HomeBannerInfoBean>> observer) {
        // The banner request carries the same literal token as the version check.
        mService.getHomeInfo("token").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * The value is the user's channel ("comes").
     */
    @Override
    public void getHomeGoodList(int comes, BaseObserver<List<HomeGoodDetailsBean>> observer) {
        // The int is passed straight through with no check here, so 0 is sent as it is.
        mService.getHomeGoodList(comes).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
