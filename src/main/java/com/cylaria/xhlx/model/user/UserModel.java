package com.cylaria.xhlx.model.user;

import android.content.Context;

import com.fpx.networklib.base.BaseObserver;
import com.fpx.networklib.factory.ObjectFactory;
import com.cylaria.xhlx.bean.BankInfoDetailsBean;
import com.cylaria.xhlx.bean.MessageDetails;
import com.cylaria.xhlx.bean.UserInfo;
import com.cylaria.xhlx.bean.UserTravelCardDetailsBean;
import com.cylaria.xhlx.bean.UserTravelCardListBean;
import com.cylaria.xhlx.retrofit.IUserService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Account, message, travel card, bank card and feedback requests. The values are forwarded in the
 * order the screens pass them (see each method).
 */
public class UserModel {

    private final Context mContext;
    private final IUserService mService;

    /**
     * Each model instance creates its own user service proxy.
     */
    public UserModel(Context context) {
        mContext = context;
        mService = ObjectFactory.create(IUserService.class);
    }

    /**
     * Runs every request on an IO thread and calls the observer on the main thread, so callbacks
     * may update views. Subscribing starts the request immediately.
     */
    private static <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    // 登录：手机号，密码，来源("android")，版本("21")，设备号
    public void userLogin(String mobile, String password, String source, String version,
                          String mobileSeq, BaseObserver<UserInfo> observer) {
        subscribe(mService.userLogin(mobile, password, source, version, mobileSeq), observer);
    }

    // 修改密码：uid，原密码，新密码，重复新密码
    public void modifyPassWord(String uid, String oldPass, String newPass, String reNewPass,
                               BaseObserver<String> observer) {
        // Both new password values are forwarded. Whether they match is not checked here.
        subscribe(mService.modifyPassWord(uid, oldPass, newPass, reNewPass), observer);
    }

    /**
     * Takes a plain Observer rather than BaseObserver because the result is a raw ResponseBody,
     * not wrapped like the other calls. The caller has to read and close it.
     */
    public void getRegisterVerifyImage(String token, Observer<ResponseBody> observer) {
        subscribe(mService.getRegisterVerifyImage(token), observer);
    }

    public void sendRegisterSms(String mobile, BaseObserver<String> observer) {
        subscribe(mService.sendRegisterSms(mobile), observer);
    }

    // 注册：RegisterActivity 第4个传邀请人，第5个传确认密码；接口要求 repassword 在 invite_mobile 之前
    public void userRegister(String mobile, String code, String password, String inviteMobile,
                             String rePassword, String source, BaseObserver<String> observer) {
        // Swapping the two middle arguments back here is what makes the screen's order work.
        // Changing only one side would send the invite number as the confirmation password.
        subscribe(mService.userRegister(mobile, code, password, rePassword, inviteMobile, source),
                observer);
    }

    public void forgetPassWordSMS(String mobile, BaseObserver<String> observer) {
        subscribe(mService.forgetPassWordSMS(mobile), observer);
    }

    public void forgetPassWord(String mobile, String code, String password, String rePassword,
                               BaseObserver<String> observer) {
        // The password and its repetition are both sent. Comparing them is left to the caller or
        // the server.
        subscribe(mService.forgetPassWord(mobile, code, password, rePassword), observer);
    }

    // 不分类型的消息列表（type 不传）
    public void getMessageList(String uid, BaseObserver<List<MessageDetails>> observer) {
        // This is the same request as the overload below, with type passed as null.
        subscribe(mService.getMessageList(uid, null), observer);
    }

    public void getMessageList(String uid, String type, BaseObserver<List<MessageDetails>> observer) {
        subscribe(mService.getMessageList(uid, type), observer);
    }

    public void getMessageCenter(String uid, BaseObserver<List<MessageDetails>> observer) {
        subscribe(mService.getMessageCenter(uid), observer);
    }

    public void getBankInfo(String uid, BaseObserver<BankInfoDetailsBean> observer) {
        subscribe(mService.getBankInfo(uid), observer);
    }

    public void getUserBankInfo(String uid, BaseObserver<List<BankInfoDetailsBean>> observer) {
        subscribe(mService.getUserBankInfo(uid), observer);
    }

    public void opinionFeedback(String uid, String msg, BaseObserver<String> observer) {
        subscribe(mService.opinionFeedback(uid, msg), observer);
    }

    // 旅卡详情：uid，旅卡 bid
    public void getTravelCardDetails(String uid, String bid,
                                     BaseObserver<UserTravelCardDetailsBean> observer) {
        subscribe(mService.getTravelCardDetails(uid, bid), observer);
    }

    public void getTravelList(String uid, BaseObserver<List<UserTravelCardListBean>> observer) {
        subscribe(mService.getTravelList(uid), observer);
    }
}
