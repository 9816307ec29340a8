package com.cylaria.xhlx.model.goods;

import android.content.Context;

import com.fpx.networklib.base.BaseObserver;
import com.fpx.networklib.factory.ObjectFactory;
import com.cylaria.xhlx.bean.GoodInfoDetails;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.model.goods.inter.IGoodsModel;
import com.cylaria.xhlx.retrofit.IGoodsService;
import com.cylaria.xhlx.retrofit.IOrderService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Goods details and order creation. Holds one order service and one goods service, each created
 * once per instance.
 */
public class GoodsModel implements IGoodsModel {

    private final Context mContext;
    private final IOrderService mOrderService;
    private final IGoodsService mGoodsService;

    public GoodsModel(Context context) {
        mContext = context;
        mOrderService = ObjectFactory.create(IOrderService.class);
        mGoodsService = ObjectFactory.create(IGoodsService.class);
    }

    /**
     * Shared by every request here. It subscribes on an IO thread and delivers results on the main
     * thread so observers can touch views. Subscribing starts the request at once.
     */
    private static <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * All callers pass the goods id first and the uid second.
     */
    @Override
    public void orderBuild(String goodsId, String uid, BaseObserver<StatusAndMessageBean> observer) {
        // The argument order matches the service: goods_id first, then uid.
        subscribe(mOrderService.orderBuild(goodsId, uid), observer);
    }

    @Override
    public void getGoodInfo(String goodsId, BaseObserver<GoodInfoDetails> observer) {
        subscribe(mGoodsService.getGoodInfo(goodsId), observer);
    }
}
