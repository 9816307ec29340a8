package com.cylaria.xhlx.model.order;

import android.content.Context;

import com.fpx.networklib.base.BaseObserver;
import com.fpx.networklib.factory.ObjectFactory;
import com.cylaria.xhlx.bean.OrderDetails;
import com.cylaria.xhlx.bean.OrderDetailsBody;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.retrofit.IOrderService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Order list, order details, signing and borrowing again. Every caller passes uid before the
 * order id.
 */
public class OrderModel {

    private final Context mContext;
    private final IOrderService mService;

    public OrderModel(Context context) {
        mContext = context;
        mService = ObjectFactory.create(IOrderService.class);
    }

    /**
     * Runs the request on an IO thread and calls the observer on the main thread. The request
     * starts as soon as this is called.
     */
    private static <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getOrderList(String uid, BaseObserver<List<OrderDetails>> observer) {
        subscribe(mService.getOrderList(uid), observer);
    }

    public void getOrderDetails(String uid, String orderId, BaseObserver<OrderDetailsBody> observer) {
        subscribe(mService.getOrderDetails(uid, orderId), observer);
    }

    /**
     * The order id is sent as the oid field, not as order_id as in getOrderDetails.
     */
    public void signTravel(String uid, String orderId, BaseObserver<String> observer) {
        subscribe(mService.signTravel(uid, orderId), observer);
    }

    /**
     * Takes no uid. Only the order id is sent, as oid.
     */
    public void againLoan(String orderId, BaseObserver<StatusAndMessageBean> observer) {
        subscribe(mService.againLoan(orderId), observer);
    }
}
