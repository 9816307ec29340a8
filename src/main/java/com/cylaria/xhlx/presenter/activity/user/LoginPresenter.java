/*
 * Logs a user in through a UserModel. On success the login screen stores the returned user info
 * together with the password. Null data, a server failure or a network failure each close the
 * loading state as failed and show a toast.
 */
package com.cylaria.xhlx.presenter.activity.user;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.UserInfo;
import com.cylaria.xhlx.model.user.UserModel;
import com.cylaria.xhlx.ui.activity.user.LoginActivity;
import com.cylaria.xhlx.utils.Utils;

public class LoginPresenter extends BasePresenter {

    private LoginActivity mActivity;

    private final UserModel mModel;

    public LoginPresenter(LoginActivity mActivity) {
        mModel = new UserModel(mActivity);
        this.mActivity = mActivity;
    }

    /**
     * password is final so the success callback can hand it to saveSpConfig, along with the
     * returned UserInfo and a true flag.
     */
    public void userLogin(String account, final String password, String
            source, String version, String mobileSeq) {

        mModel.userLogin(account, password, source, version, mobileSeq, new
                BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data, String message) {

                        // A reply without data is treated as a failure, even though the request
                        // itself succeeded.
                        if (data != null) {
                            Utils.showShort(mActivity, message);
                            mActivity.saveSpConfig(data, password, true);
                        } else {
                            mActivity.dismissLoadingFailure();
                            Utils.showShort(mActivity, message);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {

                        mActivity.dismissLoadingFailure();
                        Utils.showShort(mActivity, message);
                    }

                    @Override
                    public void onNetFailed(String message) {

                        mActivity.dismissLoadingFailure();
                        // Fixed retry prompt; the network error text is not shown.
                        Utils.showShort(mActivity, "网络开小差了,请重试");
                    }
                });
    }
}
