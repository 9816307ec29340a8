package com.cylaria.xhlx.retrofit;

import com.fpx.networklib.bean.AndroidToJson;
import com.cylaria.xhlx.bean.OrderDetails;
import com.cylaria.xhlx.bean.OrderDetailsBody;
import com.cylaria.xhlx.bean.StatusAndMessageBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Order endpoints, all form-encoded POSTs to absolute URLs. orderDetail names the order order_id,
 * while signTravel and againLoan send it as oid. orderBuild takes goods_id before uid. againLoan
 * is the only call without uid.
 */
public interface IOrderService {

    /**
     * 订单列表
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Order/orderList")
    Observable<AndroidToJson<List<OrderDetails>>> getOrderList(@Field("uid") String uid);

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Order/orderDetail")
    Observable<AndroidToJson<OrderDetailsBody>> getOrderDetails(@Field("uid") String uid,
                                                                @Field("order_id") String orderId);

    /**
     * 签约
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Order/signTravel")
    Observable<AndroidToJson<String>> signTravel(@Field("uid") String uid, @Field("oid") String oid);

    /**
     * 再借一笔
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Order/againLoan")
    Observable<AndroidToJson<StatusAndMessageBean>> againLoan(@Field("oid") String oid);

    /**
     * 生成订单
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Order/orderBuild")
    Observable<AndroidToJson<StatusAndMessageBean>> orderBuild(@Field("goods_id") String goodsId,
                                                               @Field("uid") String uid);
}
