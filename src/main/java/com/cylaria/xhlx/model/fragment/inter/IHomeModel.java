package com.cylaria.xhlx.model.fragment.inter;

import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.HomeBannerInfoBean;
import com.cylaria.xhlx.bean.HomeGoodDetailsBean;

import java.util.List;

/**
 * Feeds the home screen: a banner list and the goods list for the user's channel (comes).
 */
public interface IHomeModel{
    //首页banner
    void getHomeInfo(BaseObserver<List<HomeBannerInfoBean>> observer);
    //首页item
    void getHomeGoodList(int comes,BaseObserver<List<HomeGoodDetailsBean>> observer);
}
