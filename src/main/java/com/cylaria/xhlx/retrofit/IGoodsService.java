package com.cylaria.xhlx.retrofit;

import com.fpx.networklib.bean.AndroidToJson;
import com.cylaria.xhlx.bean.GoodInfoDetails;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Goods detail lookup. It is one form-encoded POST to an absolute URL, keyed by goods_id alone.
 */
public interface IGoodsService {

    /**
     * 商品详情
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Index/getGoodsInfo")
    Observable<AndroidToJson<GoodInfoDetails>> getGoodInfo(@Field("goods_id") String goodsId);
}
