/*
 * Runs the forgotten-password flow for its screen in two steps. First it requests a verification
 * SMS for a mobile number, then it submits that code with the new password and its repeat. Both
 * requests go through a UserModel built from the screen. Both report a server or network failure
 * by closing the loading state as failed and showing a toast. Only a successful reset moves the
 * screen on, and it passes the mobile number along.
 */
package com.cylaria.xhlx.presenter.activity.user;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.model.user.UserModel;
import com.cylaria.xhlx.ui.activity.user.ForgetPassWordActivity;
import com.cylaria.xhlx.utils.Utils;

public class ForgetPassWordPresenter extends BasePresenter {

    private ForgetPassWordActivity mActivity;

    private final UserModel mModel;

    public ForgetPassWordPresenter(ForgetPassWordActivity mActivity) {
        mModel = new UserModel(mActivity);
        this.mActivity = mActivity;
    }

    /**
     * On success only the server message is toasted, and the loading state is not closed here.
     */
    public void forgetPassWordSMS(String mobile) {

        mModel.forgetPassWordSMS(mobile, new BaseObserver<String>() {
            @Override
            public void onSuccess(String data, String message) {
                Utils.showShort(mActivity, message);
            }

            @Override
            public void onFailed(int code, String message) {
                mActivity.dismissLoadingFailure();
                Utils.showShort(mActivity, message);
            }

            @Override
            public void onNetFailed(String message) {
                mActivity.dismissLoadingFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }

    /**
     * mobile is final so the anonymous observer can pass it to passWordResetSuccess after the
     * toast.
     */
    public void forgetPassWord(final String mobile, String verificationCode, String
            passWord, String passWordVerify) {

        mModel.forgetPassWord(mobile, verificationCode, passWord, passWordVerify,
                new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String data, String message) {

                        Utils.showShort(mActivity, message);

                        mActivity.passWordResetSuccess(mobile);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        mActivity.dismissLoadingFailure();
                        Utils.showShort(mActivity, message);
                    }

                    @Override
                    public void onNetFailed(String message) {
                        mActivity.dismissLoadingFailure();
                        Utils.showShort(mActivity, "网络开小差了,请重试");
                    }
                });
    }
}
