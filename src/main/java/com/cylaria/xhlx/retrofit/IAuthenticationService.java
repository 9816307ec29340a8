package com.cylaria.xhlx.retrofit;

import com.fpx.networklib.bean.AndroidToJson;
import com.cylaria.xhlx.bean.AuthenticationColumnBean;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.bean.UserAuthenticationInfoBean;
import com.cylaria.xhlx.bean.UserPhotoInfoUrl;
import com.cylaria.xhlx.bean.main.UserRealNameInfoBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Authentication and real-name endpoints. Every call is a form-encoded POST to an absolute URL,
 * which Retrofit uses as given instead of the base URL. A null argument leaves its field out of
 * the form. Each response is wrapped in AndroidToJson. The Auth paths cover status, photos,
 * liveness data, mail list, basic info and email. The Travel paths cover real-name info, bank card
 * SMS, real-name authentication, bank code query and adding a card.
 */
public interface IAuthenticationService {

    /**
     * 认证状态
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Auth/getAuthStatus")
    Observable<AndroidToJson<AuthenticationColumnBean>> getAuthenticationColumn(@Field("uid") String uid);

    /**
     * 已上传的照片
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Auth/getUserPhoto")
    Observable<AndroidToJson<UserPhotoInfoUrl>> userPhotoDisPlay(@Field("uid") String uid);

    /**
     * 照片地址上传 type: 2 正面 3 反面 4 活体
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Auth/uploadPhotoUrl")
    Observable<AndroidToJson<String>> uploadPhotoUrl(@Field("uid") String uid,
                                                     @Field("type") String type,
                                                     @Field("url") String url);

    /**
     * 活体检测数据
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Auth/uploadLivenessDelta")
    Observable<AndroidToJson<String>> upLoadIDCardInfo(@Field("uid") String uid, @Field("delta") String delta);

    /**
     * 照片认证
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Auth/photoVerify")
    Observable<AndroidToJson<StatusAndMessageBean>> authenticationForPhoto(@Field("uid") String uid);

    /**
     * 身份证识别状态
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Auth/getUserAuthInfo")
    Observable<AndroidToJson<UserAuthenticationInfoBean>> getUserAuthenticationInfo(@Field("uid") String uid);

    /**
     * 上传邮箱列表
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Auth/uploadMailList")
    Observable<AndroidToJson<String>> upLoadMailList(@Field("uid") String uid, @Field("maillist") String mailList);

    /**
     * 基本资料
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Auth/saveUserInfo")
    Observable<AndroidToJson<StatusAndMessageBean>> authenticationUserInfo(@Field("uid") String uid,
                                                                           @Field("username") String username,
                                                                           @Field("idcard") String idcard,
                                                                           @Field("mobile") String mobile,
                                                                           @Field("email") String email,
                                                                           @Field("address") String address,
                                                                           @Field("province") String province,
                                                                           @Field("city") String city,
                                                                           @Field("district") String district,
                                                                           @Field("occupation") String occupation,
                                                                           @Field("company") String company,
                                                                           @Field("education") String education,
                                                                           @Field("marital") String marital,
                                                                           @Field("contact_name") String contactName,
                                                                           @Field("contact_mobile") String contactMobile,
                                                                           @Field("remark") String remark);

    /**
     * 发送邮箱验证码
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Auth/sendEmailCode")
    Observable<AndroidToJson<String>> emailVerifySendCode(@Field("uid") String uid, @Field("email") String email);

    /**
     * 邮箱验证
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Auth/emailVerify")
    Observable<AndroidToJson<String>> emailVerify(@Field("uid") String uid,
                                                  @Field("email") String email,
                                                  @Field("code") String code);

    /**
     * 实名信息
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Travel/getRealNameInfo")
    Observable<AndroidToJson<UserRealNameInfoBean>> queryUserRealNameInfo(@Field("uid") String uid);

    /**
     * 绑卡短信验证码
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Travel/bindCardSendSms")
    Observable<AndroidToJson<StatusAndMessageBean>> authenticationRealNameSendSmsCode(@Field("uid") String uid,
                                                                                      @Field("username") String username,
                                                                                      @Field("idcard") String idcard,
                                                                                      @Field("bankcard") String bankcard,
                                                                                      @Field("mobile") String mobile);

    /**
     * 实名认证
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Travel/realNameAuth")
    Observable<AndroidToJson<StatusAndMessageBean>> authenticationOne(@Field("uid") String uid,
                                                                      @Field("username") String username,
                                                                      @Field("idcard") String idcard,
                                                                      @Field("bankcard") String bankcard,
                                                                      @Field("mobile") String mobile,
                                                                      @Field("order_id") String orderId,
                                                                      @Field("code") String code);

    /**
     * 银行卡查询
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Travel/bankCodeQuery")
    Observable<AndroidToJson<StatusAndMessageBean>> bankCodeQuery(@Field("bankcard") String bankcard,
                                                                  @Field("mobile") String mobile);

    /**
     * 添加银行卡
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Travel/addHlbBankCard")
    Observable<AndroidToJson<StatusAndMessageBean>> addUserBankCardInfo(@Field("uid") String uid,
                                                                        @Field("username") String username,
                                                                        @Field("mobile") String mobile,
                                                                        @Field("idcard") String idcard,
                                                                        @Field("bankcard") String bankcard,
                                                                        @Field("order_id") String orderId,
                                                                        @Field("code") String code);
}
