/*
 * Declares the home-screen Retrofit endpoints; each method sends a form-encoded POST and returns
 * an RxJava Observable of AndroidToJson wrapping the response payload.
 */
package com.cylaria.xhlx.retrofit;

import com.fpx.networklib.bean.AndroidToJson;
import com.cylaria.xhlx.bean.HomeBannerInfoBean;
import com.cylaria.xhlx.bean.HomeGoodDetailsBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IHomeService {

    /**
     * app 轮播图
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Index/getIndexBanner")
    Observable<AndroidToJson<List<HomeBannerInfoBean>>> getHomeInfo(@Field("token") String token);

    /**
     * The int comes is sent as the form field named comes, converted to its decimal text.
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Index/getGoodsList")
    Observable<AndroidToJson<List<HomeGoodDetailsBean>>> getHomeGoodList(@Field("comes") int comes);
    
}
