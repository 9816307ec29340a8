/*
 * Fetches the home screen's data and hands each result to the HomeFragment that created the
 * presenter. Every public method makes one model call with an anonymous BaseObserver, and that
 * observer's three callbacks decide which fragment method runs. A usable result goes to an update
 * method. An empty result, onFailed or onNetFailed closes the loading dialog as failed and shows a
 * toast. The banner and goods-list calls also call pushFailed on those paths, while the version
 * and order calls do not.
 */
package com.cylaria.xhlx.presenter.fragment;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.megvii.idcardlib.util.Util;
import com.cylaria.xhlx.bean.HomeBannerInfoBean;
import com.cylaria.xhlx.bean.HomeGoodDetailsBean;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.bean.VersionUpdataBean;
import com.cylaria.xhlx.model.fragment.HomeModel;
import com.cylaria.xhlx.model.fragment.MyModel;
import com.cylaria.xhlx.model.goods.GoodsModel;
import com.cylaria.xhlx.ui.fragment.home.HomeFragment;
import com.cylaria.xhlx.utils.Utils;

import java.util.List;

public class HomePresenter extends BasePresenter {

    /**
     * HomeModel serves the banner and goods list, GoodsModel the order request and MyModel the
     * version check; the three share nothing but the activity they receive at construction.
     */
    private final HomeModel mModel;
    private final GoodsModel goodsModel;
    private final MyModel myModel;
    private HomeFragment mFragment;

    public HomePresenter(HomeFragment fragment) {
        this.mFragment = fragment;
        // mFragment is assigned first because each model is built from mFragment.getActivity(), so
        // the models get whatever activity the fragment has when the presenter is created.
        mModel = new HomeModel(mFragment.getActivity());
        goodsModel = new GoodsModel(mFragment.getActivity());
        myModel = new MyModel(mFragment.getActivity());
    }

    /**
     * 轮播图
     */
    public void getHomeTopInfo() {

        mModel.getHomeInfo(new BaseObserver<List<HomeBannerInfoBean>>() {
            @Override
            public void onSuccess(List<HomeBannerInfoBean> bean, String msg) {
                // A null or empty list counts as a failure. For example, a success callback
                // carrying an empty list and a message shows that message as a toast, closes the
                // dialog as failed and calls pushFailed, exactly as onFailed does.
                if (bean != null && bean.size() > 0) {
                    mFragment.updateBanner(bean);
                } else {
                    Util.showToast(mFragment.getActivity(), msg);
                    mFragment.loadingDialogFailure();
                    mFragment.pushFailed();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Util.showToast(mFragment.getActivity(), msg);
                mFragment.loadingDialogFailure();
                mFragment.pushFailed();
            }

            @Override
            public void onNetFailed(String msg) {
                // Network failures ignore msg and show a fixed retry prompt instead.
                Util.showToast(mFragment.getActivity(), "网络开小差了,请重试");
                mFragment.loadingDialogFailure();
                mFragment.pushFailed();
            }
        });
        
    }
 /**
     * 版本更新
     */
    public void getVersionInfo() {
        myModel.getVersionInfo("token", new BaseObserver<VersionUpdataBean>() {
            @Override
            public void onSuccess(VersionUpdataBean bean, String msg) {
                // The bean reaches updateVersion without a null check, unlike the list callbacks
                // in this class, and neither failure path calls pushFailed.
                mFragment.updateVersion(bean);
            }

            @Override
            public void onFailed(int code, String msg) {
                mFragment.loadingDialogFailure();
                Utils.showShort(mFragment.getActivity(), msg);
            }

            @Override
            public void onNetFailed(String msg) {
                mFragment.loadingDialogFailure();
                Utils.showShort(mFragment.getActivity(), "网络开小差了,请重试");
            }
        });
    }

    /**
     * 商品列表
     */
    public void getHomeGoodList(int comes) {
        // comes is passed to HomeModel unchanged; the outcome handling matches getHomeTopInfo
        // except that toasts go through Utils.showShort.
        mModel.getHomeGoodList(comes, new BaseObserver<List<HomeGoodDetailsBean>>() {
            @Override
            public void onSuccess(List<HomeGoodDetailsBean> bean, String msg) {
                if (bean != null && bean.size() > 0) {
                    mFragment.upDataGoodList(bean);
                } else {
                    mFragment.loadingDialogFailure();
                    Utils.showShort(mFragment.getActivity(), msg);
                    mFragment.pushFailed();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                mFragment.loadingDialogFailure();
                Utils.showShort(mFragment.getActivity(), msg);
                mFragment.pushFailed();
            }

            @Override
            public void onNetFailed(String msg) {
                mFragment.loadingDialogFailure();
                Utils.showShort(mFragment.getActivity(), "网络开小差了,请重试");
                mFragment.pushFailed();
            }
        });
    }

    /**
     * 下单
     *
     * @param goodsid 商品Id
     */
    public void orderBuild(String goodsid, String uid) {
        goodsModel.orderBuild(goodsid, uid, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean bean, String msg) {
                // Only the status field of the returned bean reaches the fragment. A null bean
                // closes the dialog as failed and shows msg but, unlike the list calls, does not
                // call pushFailed.
                if (bean != null) {
                    mFragment.orderStatus(bean.getStatus());
                } else {
                    mFragment.loadingDialogFailure();
                    Utils.showShort(mFragment.getActivity(), msg);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                mFragment.loadingDialogFailure();
                Utils.showShort(mFragment.getActivity(), msg);
            }

            @Override
            public void onNetFailed(String msg) {
                mFragment.loadingDialogFailure();
                Utils.showShort(mFragment.getActivity(), "网络开小差了,请重试");
            }
        });
    }


}
