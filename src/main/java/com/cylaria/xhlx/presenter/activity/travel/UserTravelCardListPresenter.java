/*
 * Loads the list of a user's travel cards through a UserModel and shows it on the list screen. A
 * non-null list goes to update. A server or network failure closes the loading state as failed and
 * shows a toast.
 */
package com.cylaria.xhlx.presenter.activity.travel;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.UserTravelCardListBean;
import com.cylaria.xhlx.model.user.UserModel;
import com.cylaria.xhlx.ui.activity.travel.UserTravelCardListActivity;
import com.cylaria.xhlx.utils.Utils;

import java.util.List;

public class UserTravelCardListPresenter extends BasePresenter {

    private final UserModel mModel;

    private final UserTravelCardListActivity mActivity;

    public UserTravelCardListPresenter(UserTravelCardListActivity mActivity) {

        this.mActivity = mActivity;

        mModel = new UserModel(mActivity);
    }

    public void getTravelList(String userId) {

        mModel.getTravelList(userId, new BaseObserver<List<UserTravelCardListBean>>() {
            @Override
            public void onSuccess(List<UserTravelCardListBean> data, String message) {
                // A null list leaves the screen unchanged, with no toast and no loading dismissal
                // from this method. An empty list is still passed on to update.
                if (data != null) {
                    mActivity.update(data);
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
                // The network error text is dropped in favour of a fixed retry prompt.
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }
}
