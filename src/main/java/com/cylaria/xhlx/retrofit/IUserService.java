/*
 * Declares the Retrofit endpoints for account, message, travel-card and bank-card requests. Each
 * method is a form-encoded POST whose arguments become form fields under the names given in
 * @Field. Renaming a Java parameter therefore changes nothing on the wire, while changing the
 * annotation string does. All methods return an RxJava Observable, so no request is made until
 * something subscribes. Every method but getRegisterVerifyImage wraps its payload in AndroidToJson
 * with the listed bean, List or String type; getRegisterVerifyImage returns the raw ResponseBody,
 * leaving the caller to read the bytes itself.
 */
package com.cylaria.xhlx.retrofit;

import com.fpx.networklib.bean.AndroidToJson;
import com.cylaria.xhlx.bean.BankInfoDetailsBean;
import com.cylaria.xhlx.bean.MessageDetails;
import com.cylaria.xhlx.bean.UserInfo;
import com.cylaria.xhlx.bean.UserTravelCardDetailsBean;
import com.cylaria.xhlx.bean.UserTravelCardListBean;
import com.cylaria.xhlx.bean.VersionUpdataBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Multi-field methods send all their fields together in one body: userLogin posts mobile,
 * password, source, version and mobileSeq, and userRegister posts six fields including repassword
 * and invite_mobile. No validation, such as checking that password equals repassword, happens in
 * this interface. In modifyPassWord the parameters oldPass, newPass and reNewPass go out as
 * oldpass, newpass and renewpass.
 */
public interface IUserService {

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Travel/getUserInfo")
    Observable<AndroidToJson<UserInfo>> getUserInfo(@Field("uid") String uid);

    /**
     * 版本更新
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/User/androidversion")
    Observable<AndroidToJson<VersionUpdataBean>> getVersionInfo(@Field("token") String token);

    /**
     * 消息中心
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Message/showPushMsgCenter")
    Observable<AndroidToJson<List<MessageDetails>>> getMessageCenter(@Field("uid") String uid);

    /**
     * 消息列表
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Message/showMsgList")
    Observable<AndroidToJson<List<MessageDetails>>> getMessageList(@Field("uid") String uid, @Field("type") String type);

    /**
     *  获取旅卡列表
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Travel/travelList")
    Observable<AndroidToJson<List<UserTravelCardListBean>>> getTravelList(@Field("uid") String uid);

    /**
     * 获取旅卡详情
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Travel/travelListNew")
    Observable<AndroidToJson<UserTravelCardDetailsBean>> getTravelCardDetails(@Field("uid") String uid, @Field("bid") String bid);

    /**
     * 提交意见反馈
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Msg/addMsg")
    Observable<AndroidToJson<String>> opinionFeedback(@Field("uid") String uid, @Field("msg") String msg);

    /**
     * 获取注册验证码
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/User/get_mobile_ver") 
    Observable<AndroidToJson<String>> sendRegisterSms(@Field("mobile") String mobile);

    /**
     * 注册 手机号，验证码，密码，确认密码，邀请人手机号，来源
     */
    @FormUrlEncoded
    @POST("https://m.api-host.example/Xhapi/User/reg")
    Observable<AndroidToJson<String>> userRegister(@Field("mobile") String mobile,
                                                   @Field("code") String code,
                                                   @Field("password") String password,
                                                   @Field("repassword") String repassword,
                                                   @Field("invite_mobile") String invite_mobile,
                                                   @Field("source") String source);


    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("https://m.api-host.example/Xhapi/User/login")
    Observable<AndroidToJson<UserInfo>> userLogin(@Field("mobile") String mobile,
                                                  @Field("password") String password,
                                                  @Field("source") String source,
                                                  @Field("version") String version,
                                                  @Field("mobileSeq") String mobileSeq);


    /**
     * 获取注册图形验证码
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi//User/verify")
    Observable<ResponseBody> getRegisterVerifyImage(@Field("token") String token);
    
    /**
     * forgetPassWordSMS posts only the mobile field, like sendRegisterSms, but to the
     * forgotten-password path. forgetPassWord then takes mobile, code, password and repassword,
     * and its result, like the SMS call's, is an AndroidToJson wrapping a String.
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/User/get_fmobile_ver")
    Observable<AndroidToJson<String>> forgetPassWordSMS(@Field("mobile") String mobile);
    
    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("https://m.api-host.example/Xhapi/User/forget")
    Observable<AndroidToJson<String>> forgetPassWord(@Field("mobile") String mobile,
                                                     @Field("code") String code,
                                                     @Field("password") String password,
                                                     @Field("repassword") String repassword);

    /**
     * 修改密码
     * @param oldPass  原密码
     * @param newPass  新密码
     * @param reNewPass 重复新密码
     */
    @FormUrlEncoded
    @POST("https://m.api-host.example/Xhapi/Message/updatePass")
    Observable<AndroidToJson<String>> modifyPassWord(@Field("uid") String uid,
                                                     @Field("oldpass") String oldPass,
                                                     @Field("newpass") String newPass,
                                                     @Field("renewpass") String reNewPass);

    /**
     * 获取用户银行卡信息
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Travel/getBankCard")
    Observable<AndroidToJson<BankInfoDetailsBean>> getBankInfo(@Field("uid") String uid);


    /**
     * 获取对应用户银行联卡信息列表
     */
    @FormUrlEncoded
    @POST("http://m.api-host.example/Xhapi/Travel/getHlbBankCard")
    Observable<AndroidToJson<List<BankInfoDetailsBean>>> getUserBankInfo(@Field("uid") String uid);
}
