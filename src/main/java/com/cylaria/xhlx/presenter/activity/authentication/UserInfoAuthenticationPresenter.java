package com.cylaria.xhlx.presenter.activity.authentication;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.model.authentication.AuthenticationModel;
import com.cylaria.xhlx.ui.activity.authentication.UserInfoAuthenticationActivity;
import com.cylaria.xhlx.utils.Utils;

/**
 * Submits the basic information form of UserInfoAuthenticationActivity.
 */
public class UserInfoAuthenticationPresenter extends BasePresenter {

    private UserInfoAuthenticationActivity mActivity;
    private final AuthenticationModel mModel;

    public UserInfoAuthenticationPresenter(UserInfoAuthenticationActivity activity) {
        mModel = new AuthenticationModel(activity);
        mActivity = activity;
    }

    /**
     * Sixteen values, forwarded in the same order as the saveUserInfo fields. realName goes out as
     * username, maritalStatus as marital, and emergencyContact and emergencyPhone as contact_name
     * and contact_mobile.
     */
    public void authenticationUserInfo(String uid, String realName, String idCardNo, String phone,
                                       String email, String address, String province, String city,
                                       String district, String occupation, String company,
                                       String education, String maritalStatus,
                                       String emergencyContact, String emergencyPhone,
                                       String remark) {
        // Every argument is a String, so a swapped pair still compiles. The order here must match
        // the model position by position.
        mModel.authenticationUserInfo(uid, realName, idCardNo, phone, email, address, province,
                city, district, occupation, company, education, maritalStatus, emergencyContact,
                emergencyPhone, remark, new BaseObserver<StatusAndMessageBean>() {
                    @Override
                    public void onSuccess(StatusAndMessageBean bean, String message) {
                        // Only status 200 counts as saved.
                        if (bean != null && bean.getStatus() == 200) {
                            mActivity.authenticationUserInfoSuccess();
                        } else {
                            // Covers a null body and any status other than 200. The dialog fails,
                            // but the server message is still shown below.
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
                        // A network failure shows a fixed retry hint instead of the error text.
                        Utils.showShort(mActivity, "网络开小差了,请重试");
                    }
                });
    }
}
