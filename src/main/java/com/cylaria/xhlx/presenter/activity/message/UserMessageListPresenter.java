/*
 * Loads the messages of one type for a user through UserModel and hands them to
 * UserMessageListActivity. The activity owns the pull-to-refresh and loading indicators that the
 * failure callbacks close.
 */
package com.cylaria.xhlx.presenter.activity.message;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.MessageDetails;
import com.cylaria.xhlx.model.user.UserModel;
import com.cylaria.xhlx.ui.activity.message.UserMessageListActivity;
import com.cylaria.xhlx.utils.Utils;

import java.util.List;

public class UserMessageListPresenter extends BasePresenter {
  private final UserMessageListActivity mActivity;
  private final UserModel mModel;

  public UserMessageListPresenter(UserMessageListActivity activity) {
    this.mActivity = activity;
    this.mModel = new UserModel(activity);
  }

  /**
   * 获取消息列表
   */
  public void getMessageList(String uid, String type) {
    mModel.getMessageList(uid, type, new BaseObserver<List<MessageDetails>>() {
      @Override
      public void onSuccess(List<MessageDetails> messageDetailsList, String message) {
        mActivity.update(messageDetailsList);
      }

      // A server-side failure ends the pull with pushSuccess and the loading with
      // dismissLoadingSuccess, then shows the server error. A network failure, below, uses
      // pushFailed and dismissLoadingFailure and shows a fixed retry prompt instead.
      @Override
      public void onFailed(int code, String error) {
        mActivity.pushSuccess();
        mActivity.dismissLoadingSuccess();
        Utils.showShort(mActivity,error);
      }

      @Override
      public void onNetFailed(String error) {
        mActivity.pushFailed();
        mActivity.dismissLoadingFailure();
        Utils.showShort(mActivity,"网络开小差了,请重试");
      }
    });
  }

}
