/*
 * Fetches a user's message list through UserModel and passes the outcome back to the owning
 * UserMessageListActivity. Data goes to update; a server-reported failure or a network failure
 * each end the pull-to-refresh, dismiss the loading dialog and show a short toast.
 */
package com.cylaria.xhlx.presenter.activity.user;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.MessageDetails;
import com.cylaria.xhlx.model.user.UserModel;
import com.cylaria.xhlx.ui.activity.user.UserMessageListActivity;
import com.cylaria.xhlx.utils.Utils;

import java.util.List;

public class UserMessageListPresenter extends BasePresenter {
    private final UserMessageListActivity mActivity;
    private final UserModel mModel;

    public UserMessageListPresenter(UserMessageListActivity mActivity) {
        this.mActivity = mActivity;
        mModel = new UserModel(mActivity);
    }

    public void getMessageList(String uid) {
        // The result reaches the activity only through this observer, and nothing is returned to
        // the caller.
        mModel.getMessageList(uid, new BaseObserver<List<MessageDetails>>() {
            @Override
            public void onSuccess(List<MessageDetails> data, String msg) {
                mActivity.update(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                mActivity.pushSuccess();
                mActivity.dismissLoadingSuccess();
                Utils.showShort(mActivity, msg);
            }

            @Override
            public void onNetFailed(String msg) {
                // Unlike onFailed, a network failure marks both the refresh and the loading dialog
                // as failed, and it shows a fixed message instead of the server's.
                mActivity.pushFailed();
                mActivity.dismissLoadingFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }

}
