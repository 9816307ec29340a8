package com.cylaria.xhlx.presenter.activity.authentication;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.AuthenticationColumnBean;
import com.cylaria.xhlx.model.authentication.AuthenticationModel;
import com.cylaria.xhlx.ui.activity.authentication.AuthenticationColumnActivity;
import com.cylaria.xhlx.utils.Utils;

/**
 * Loads the five authentication statuses for AuthenticationColumnActivity.
 */
public class AuthenticationColumnPresenter extends BasePresenter {

    private AuthenticationColumnActivity mActivity;
    private final AuthenticationModel mModel;

    public AuthenticationColumnPresenter(AuthenticationColumnActivity activity) {
        mModel = new AuthenticationModel(activity);
        mActivity = activity;
    }

    public void getAuthenticationColumn(String uid) {
        // The result is delivered on the main thread, so each branch may touch the activity
        // directly.
        mModel.getAuthenticationColumn(uid, new BaseObserver<AuthenticationColumnBean>() {
            @Override
            public void onSuccess(AuthenticationColumnBean bean, String message) {
                // A successful response with no body counts as a failure: the loading dialog fails
                // and the server message is shown.
                if (bean != null) {
                    mActivity.upData(bean);
                } else {
                    mActivity.loadingDialogFailure();
                    Utils.showShort(mActivity, message);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                mActivity.loadingDialogFailure();
                Utils.showShort(mActivity, error);
            }

            @Override
            public void onNetFailed(String error) {
                // The network error text is dropped. A fixed retry hint is shown instead.
                mActivity.loadingDialogFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }
}
