/*
 * Loads one travel card's details for a user through a UserModel and pushes the result to the
 * details screen. Success hands the reply straight to the screen's update. A server or network
 * failure closes the loading state as failed and shows a toast.
 */
package com.cylaria.xhlx.presenter.activity.travel;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.UserTravelCardDetailsBean;
import com.cylaria.xhlx.model.user.UserModel;
import com.cylaria.xhlx.ui.activity.travel.UserTravelCardDetailsActivity;
import com.cylaria.xhlx.utils.Utils;

public class UserTravelCardDetailsPresenter extends BasePresenter {

    private final UserModel mModel;

    private final UserTravelCardDetailsActivity mActivity;

    public UserTravelCardDetailsPresenter(UserTravelCardDetailsActivity mActivity) {

        this.mActivity = mActivity;

        mModel = new UserModel(mActivity);
    }

    public void getTravelCardDetails(String userId, String cardId) {

        mModel.getTravelCardDetails(userId, cardId, new BaseObserver<UserTravelCardDetailsBean>() {

            @Override
            public void onSuccess(UserTravelCardDetailsBean data, String message) {
                // The reply goes to update as received, including when it is null.
                mActivity.update(data);
            }

            @Override
            public void onFailed(int code, String message) {

                mActivity.dismissLoadingFailure();

                Utils.showShort(mActivity, message);
            }

            @Override
            public void onNetFailed(String message) {

                mActivity.dismissLoadingFailure();

                // Network failures replace the passed message with a fixed retry prompt.
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }
}
