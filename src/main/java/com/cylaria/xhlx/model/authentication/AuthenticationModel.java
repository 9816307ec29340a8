/*
 * Turns each IAuthenticationModel call into the matching IAuthenticationService request and
 * subscribes the given observer to it. Every method passes its arguments straight through in the
 * same order and uses the shared subscribe helper, so results always arrive on the Android main
 * thread. The calls send ID-card data, the mail list, photo keys and personal details, and read
 * back status records. The real-name SMS request returns a StatusAndMessageBean, while
 * authenticationOne and addUserBankCardInfo both take an orderId and a messageCode.
 */
package com.cylaria.xhlx.model.authentication;

import android.content.Context;

import com.fpx.networklib.base.BaseObserver;
import com.fpx.networklib.factory.ObjectFactory;
import com.cylaria.xhlx.bean.AuthenticationColumnBean;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.bean.UserAuthenticationInfoBean;
import com.cylaria.xhlx.bean.UserPhotoInfoUrl;
import com.cylaria.xhlx.bean.main.UserRealNameInfoBean;
import com.cylaria.xhlx.model.authentication.inter.IAuthenticationModel;
import com.cylaria.xhlx.retrofit.IAuthenticationService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AuthenticationModel implements IAuthenticationModel {

    private final Context mContext;
    private final IAuthenticationService mService;

    public AuthenticationModel(Context context) {
        mContext = context;
        // The service proxy is created once per model, so every call on this instance shares it.
        mService = ObjectFactory.create(IAuthenticationService.class);
    }

    /**
     * Generic so that every request, whatever its result type, gets the same threading:
     * subscribeOn(io) for the network work and observeOn(mainThread) so the observer can touch
     * views. The Observer<? super T> bound lets a BaseObserver of T, or of a supertype of T, be
     * passed.
     */
    private static <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void upLoadIDCardInfo(String userId, String idCardInfo, BaseObserver<String> observer) {
        // idCardInfo goes out as a single string, so its format is up to the caller.
        subscribe(mService.upLoadIDCardInfo(userId, idCardInfo), observer);
    }

    @Override
    public void getUserAuthenticationInfo(String userId, BaseObserver<UserAuthenticationInfoBean> observer) {
        subscribe(mService.getUserAuthenticationInfo(userId), observer);
    }

    @Override
    public void upLoadMailList(String userId, String mailList, BaseObserver<String> callback) {
        // mailList is a single string as well, so the caller must serialise the list before
        // calling.
        subscribe(mService.upLoadMailList(userId, mailList), callback);
    }

    @Override
    public void userPhotoDisPlay(String userId, BaseObserver<UserPhotoInfoUrl> observer) {
        subscribe(mService.userPhotoDisPlay(userId), observer);
    }

    @Override
    public void authenticationForPhoto(String userId, BaseObserver<StatusAndMessageBean> observer) {
        subscribe(mService.authenticationForPhoto(userId), observer);
    }

    @Override
    public void getAuthenticationColumn(String userId, BaseObserver<AuthenticationColumnBean> observer) {
        // One call returns all five status ints of AuthenticationColumnBean.
        subscribe(mService.getAuthenticationColumn(userId), observer);
    }

    @Override
    public void authenticationUserInfo(String userId, String realName, String idCardNo, String phone,
                                       String email, String address, String province, String city,
                                       String district, String occupation, String company,
                                       String education, String maritalStatus, String emergencyContact,
                                       String emergencyPhone, String remark,
                                       BaseObserver<StatusAndMessageBean> observer) {
        // Sixteen strings go through in this exact order. Swapping two neighbours, such as
        // province and city, still compiles, so the order must be kept by hand.
        subscribe(mService.authenticationUserInfo(userId, realName, idCardNo, phone, email, address,
                province, city, district, occupation, company, education, maritalStatus,
                emergencyContact, emergencyPhone, remark), observer);
    }

    @Override
    public void emailVerifySendCode(String userId, String email, BaseObserver<String> observer) {
        subscribe(mService.emailVerifySendCode(userId, email), observer);
    }

    @Override
    public void authenticationRealNameSendSmsCode(String userId, String realName, String idCardNo,
                                                  String bankCardNo, String phone,
                                                  BaseObserver<StatusAndMessageBean> observer) {
        // First step of the real-name check: the observer's StatusAndMessageBean holds the status
        // and the order id for the second call.
        subscribe(mService.authenticationRealNameSendSmsCode(userId, realName, idCardNo, bankCardNo,
                phone), observer);
    }

    @Override
    public void queryUserRealNameInfo(String userId, BaseObserver<UserRealNameInfoBean> observer) {
        subscribe(mService.queryUserRealNameInfo(userId), observer);
    }

    /**
     * orderId is the P4_orderId returned with the SMS code.
     */
    @Override
    public void authenticationOne(String userId, String realName, String idCardNo, String bankCardNo,
                                  String phone, String orderId, String messageCode,
                                  BaseObserver<StatusAndMessageBean> observer) {
        subscribe(mService.authenticationOne(userId, realName, idCardNo, bankCardNo, phone, orderId,
                messageCode), observer);
    }

    @Override
    public void bankCodeQuery(String bankCardNo, String phone, BaseObserver<StatusAndMessageBean> observer) {
        // Takes no userId, unlike the other requests here.
        subscribe(mService.bankCodeQuery(bankCardNo, phone), observer);
    }

    @Override
    public void addUserBankCardInfo(String userId, String realName, String phone, String IDCardNo,
                                    String cardNo, String orderId, String messageCode,
                                    BaseObserver<StatusAndMessageBean> observer) {
        // The argument order differs from authenticationOne: phone comes before IDCardNo here, and
        // the card number is cardNo, so matching the calls position by position would mix up the
        // fields.
        subscribe(mService.addUserBankCardInfo(userId, realName, phone, IDCardNo, cardNo, orderId,
                messageCode), observer);
    }

    @Override
    public void emailVerify(String userId, String email, String verifyCode, BaseObserver<String> observer) {
        // Takes the same userId and email as emailVerifySendCode, plus verifyCode.
        subscribe(mService.emailVerify(userId, email, verifyCode), observer);
    }

    /**
     * photoType is the level "2"/"3"/"4" (front, back, liveness), objectKey the OSS object key.
     */
    @Override
    public void uploadPhotoUrl(String userId, String photoType, String objectKey, BaseObserver<String> observer) {
        subscribe(mService.uploadPhotoUrl(userId, photoType, objectKey), observer);
    }
}
