package com.cylaria.xhlx.presenter.activity.authentication;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.model.authentication.AuthenticationModel;
import com.cylaria.xhlx.ui.activity.authentication.EmailAuthenticationActivity;
import com.cylaria.xhlx.utils.Utils;

/**
 * Sends the email code and verifies it for EmailAuthenticationActivity.
 */
public class EmailAuthenticationPresenter extends BasePresenter {

    private EmailAuthenticationActivity mActivity;
    private final AuthenticationModel mModel;

    public EmailAuthenticationPresenter(EmailAuthenticationActivity activity) {
        mModel = new AuthenticationModel(activity);
        mActivity = activity;
    }

    public void emailVerifySendCode(String uid, String email) {
        // On success the activity learns the code was sent and the server message is shown. On
        // either kind of failure, the loading dialog fails.
        mModel.emailVerifySendCode(uid, email, new BaseObserver<String>() {
            @Override
            public void onSuccess(String data, String message) {
                // The returned data is ignored. Only the message is used.
                mActivity.sendEmailCodeSuccess();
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

    public void emailVerify(String uid, String email, String emailCode) {
        // uid, email and code are forwarded in the order the emailVerify fields take them.
        mModel.emailVerify(uid, email, emailCode, new BaseObserver<String>() {
            @Override
            public void onSuccess(String data, String message) {
                mActivity.emailVerifySuccess();
                Utils.showShort(mActivity, message);
            }

            @Override
            public void onFailed(int code, String error) {
                mActivity.loadingDialogFailure();
                Utils.showShort(mActivity, error);
            }

            // The error text is not shown. The user always sees the same retry hint.
            @Override
            public void onNetFailed(String error) {
                mActivity.loadingDialogFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }
}
