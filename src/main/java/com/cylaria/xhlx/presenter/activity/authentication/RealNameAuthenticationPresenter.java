package com.cylaria.xhlx.presenter.activity.authentication;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.bean.main.UserRealNameInfoBean;
import com.cylaria.xhlx.model.authentication.AuthenticationModel;
import com.cylaria.xhlx.ui.activity.authentication.RealNameAuthenticationActivity;
import com.cylaria.xhlx.utils.Utils;

/**
 * Real-name authentication and bank card binding for RealNameAuthenticationActivity. The activity
 * passes (uid, name, phone, idCard, cardNum, ...); each value is handed to the model slot it
 * belongs to.
 */
public class RealNameAuthenticationPresenter extends BasePresenter {

    private RealNameAuthenticationActivity mActivity;
    private final AuthenticationModel mModel;

    public RealNameAuthenticationPresenter(RealNameAuthenticationActivity activity) {
        mModel = new AuthenticationModel(activity);
        mActivity = activity;
    }

    public void queryUserRealNameInfo(String uid) {
        mModel.queryUserRealNameInfo(uid, new BaseObserver<UserRealNameInfoBean>() {
            @Override
            public void onSuccess(UserRealNameInfoBean bean, String message) {
                // The bean is passed on without a null check, unlike the other callbacks here. The
                // activity therefore receives null when the body is empty.
                mActivity.queryUserRealNameInfoSuccess(bean);
            }

            @Override
            public void onFailed(int code, String error) {
                mActivity.loadingDialogFailure();
                Utils.showShort(mActivity, error);
            }

            @Override
            public void onNetFailed(String error) {
                mActivity.loadingDialogFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }

    public void authenticationRealNameSendSmsCode(String uid, String name, String phone,
                                                  String idCard, String cardNum) {
        // The phone argument moves from third to last, matching the bindCardSendSms field order:
        // uid, username, idcard, bankcard, mobile.
        mModel.authenticationRealNameSendSmsCode(uid, name, idCard, cardNum, phone,
                new BaseObserver<StatusAndMessageBean>() {
                    @Override
                    public void onSuccess(StatusAndMessageBean bean, String message) {
                        // A missing body fails the dialog. The server message is shown in both
                        // branches.
                        if (bean != null) {
                            mActivity.sendCodeSmsSuccess(bean);
                        } else {
                            mActivity.loadingDialogFailure();
                        }
                        Utils.showShort(mActivity, message);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        mActivity.loadingDialogFailure();
                        Utils.showShort(mActivity, error);
                    }

                    @Override
                    public void onNetFailed(String error) {
                        mActivity.loadingDialogFailure();
                        Utils.showShort(mActivity, "网络开小差了,请重试");
                    }
                });
    }

    public void authenticationOne(String uid, String name, String phone, String idCard,
                                  String cardNum, String porderId, String smsCode) {
        // Same reordering as the SMS request: phone goes after cardNum. porderId and smsCode
        // follow and match the order_id and code fields of realNameAuth.
        mModel.authenticationOne(uid, name, idCard, cardNum, phone, porderId, smsCode,
                new BaseObserver<StatusAndMessageBean>() {
                    @Override
                    public void onSuccess(StatusAndMessageBean bean, String message) {
                        if (bean != null) {
                            mActivity.realNameAuthentication(bean);
                        } else {
                            mActivity.loadingDialogFailure();
                        }
                        Utils.showShort(mActivity, message);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        mActivity.loadingDialogFailure();
                        Utils.showShort(mActivity, error);
                    }

                    @Override
                    public void onNetFailed(String error) {
                        mActivity.loadingDialogFailure();
                        Utils.showShort(mActivity, "网络开小差了,请重试");
                    }
                });
    }

    public void addUserBankCardInfo(String uid, String name, String phone, String idCard,
                                    String cardNum, String porderId, String smsCode) {
        // Unlike the two calls above, phone stays third here. This matches addHlbBankCard, which
        // sends mobile before idcard and bankcard.
        mModel.addUserBankCardInfo(uid, name, phone, idCard, cardNum, porderId, smsCode,
                new BaseObserver<StatusAndMessageBean>() {
                    @Override
                    public void onSuccess(StatusAndMessageBean bean, String message) {
                        if (bean != null) {
                            mActivity.addUserBankCardInfo(bean);
                        } else {
                            mActivity.loadingDialogFailure();
                        }
                        Utils.showShort(mActivity, message);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        mActivity.loadingDialogFailure();
                        Utils.showShort(mActivity, error);
                    }

                    @Override
                    public void onNetFailed(String error) {
                        mActivity.loadingDialogFailure();
                        // All three requests here show the same fixed hint on a network failure,
                        // not the error text.
                        Utils.showShort(mActivity, "网络开小差了,请重试");
                    }
                });
    }
}
