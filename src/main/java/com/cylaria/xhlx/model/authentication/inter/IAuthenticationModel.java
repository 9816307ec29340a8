package com.cylaria.xhlx.model.authentication.inter;

import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.AuthenticationColumnBean;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.bean.UserAuthenticationInfoBean;
import com.cylaria.xhlx.bean.UserPhotoInfoUrl;
import com.cylaria.xhlx.bean.main.UserRealNameInfoBean;

/**
 * Server calls for the authentication flow. Each method reports back through the given observer
 * instead of returning a value.
 */
public interface IAuthenticationModel {

    /**
     上传身份证识别信息
     * @param userId
     * @param idCardInfo
     * @param observer
     */
    void upLoadIDCardInfo(String userId, String idCardInfo, BaseObserver<String> observer);

    /**
     身份证识别状态查询接口
     * @param userId
     * @param observer
     */
    void getUserAuthenticationInfo(String userId, BaseObserver<UserAuthenticationInfoBean> observer);

    /**
     上传邮箱列表
     * @param userId
     * @param mailList
     * @param callback
     */
    void upLoadMailList(String userId, String mailList, BaseObserver<String> callback);

    /**
     用户头像信息返回接口
     * @param userId
     * @param observer
     */
    void userPhotoDisPlay(String userId, BaseObserver<UserPhotoInfoUrl> observer);

    /**
     验证通过接口
     * @param userId
     * @param observer
     */
    void authenticationForPhoto(String userId, BaseObserver<StatusAndMessageBean> observer);

    /**
     获取所需认证信息【获取待认证的内容列表】
     * @param userId
     * @param observer
     */
    void getAuthenticationColumn(String userId, BaseObserver<AuthenticationColumnBean> observer);

    //个人相关信息录入接口
    void authenticationUserInfo(String userId,
                                String realName,
                                String idCardNo,
                                String phone,
                                String email,
                                String address,
                                String province,
                                String city,
                                String district,
                                String occupation,
                                String company,
                                String education,
                                String maritalStatus,
                                String emergencyContact,
                                String emergencyPhone,
                                String remark,
                                BaseObserver<StatusAndMessageBean> observer);

    //发送验证码【邮箱验证】接口
    void emailVerifySendCode(String userId, String email, BaseObserver<String> observer);

    //发送验证码接口
    void authenticationRealNameSendSmsCode(String userId,
                                           String realName,
                                           String idCardNo,
                                           String bankCardNo,
                                           String phone,
                                           BaseObserver<StatusAndMessageBean> observer);

    //获取用户实名认证信息
    void queryUserRealNameInfo(String userId, BaseObserver<UserRealNameInfoBean> observer);
    //【实名认证】
    void authenticationOne(String userId,
                           String realName,
                           String idCardNo,
                           String bankCardNo,
                           String phone,
                           String orderId,
                           String messageCode,
                           BaseObserver<StatusAndMessageBean> observer);

    //银行卡查询
    void bankCodeQuery(String bankCardNo,
                       String phone,
                       BaseObserver<StatusAndMessageBean> observer);

    /** 绑定银行卡接口
     *
     * @param userId
     * @param realName
     * @param phone
     * @param IDCardNo
     * @param cardNo
     * @param orderId 发送短信验证码时返回的 P4_orderId
     * @param messageCode 短信验证码
     * @param observer
     */
    void addUserBankCardInfo(String userId, String realName, String phone, String IDCardNo, String cardNo, String orderId, String messageCode, BaseObserver<StatusAndMessageBean> observer);

    /**
     * The email address and its verifyCode are sent.
     */
    void emailVerify(String userId, String email, String verifyCode, BaseObserver<String> observer);

    /**
     * photoType is the level 2/3/4 (front, back, liveness); objectKey is the OSS object key.
     */
    void uploadPhotoUrl(String userId, String photoType, String objectKey, BaseObserver<String> observer);

}
