/*
 * Changes a user's password through a UserModel by sending the old password, the new one and its
 * repeat, then reports back to the password screen. Success toasts the reply and calls
 * modifyPasswordSuccess. A server or network failure closes the loading state as failed and shows
 * a toast.
 */
package com.cylaria.xhlx.presenter.activity.user;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.model.user.UserModel;
import com.cylaria.xhlx.ui.activity.user.ModifyPassWordActivity;
import com.cylaria.xhlx.utils.Utils;

public class ModifyPassWordPresenter extends BasePresenter {

    private ModifyPassWordActivity mActivity;

    private UserModel mModel;

    public ModifyPassWordPresenter(ModifyPassWordActivity mActivity) {

        this.mActivity = mActivity;
        mModel = new UserModel(mActivity);
    }

    /**
     * The new password and its repeat are both sent to the model as given, so any comparison
     * between them happens outside this method.
     */
    public void modifyPassword(String userId, String oldPassword,
                               String newPassword, String repeatNewPassword) {

        mModel.modifyPassWord(userId, oldPassword, newPassword, repeatNewPassword,
                new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String data, String message) {

                        // The toast shows data, or the message when data is null.
                        Utils.showShort(mActivity, data != null ? data : message);
                        mActivity.modifyPasswordSuccess();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        mActivity.dismissLoadingFailure();
                        Utils.showShort(mActivity, message);
                    }

                    @Override
                    public void onNetFailed(String message) {
                        mActivity.dismissLoadingFailure();
                        // The network error text is replaced with a fixed retry prompt.
                        Utils.showShort(mActivity, "网络开小差了,请重试");
                    }
                });
    }
}
