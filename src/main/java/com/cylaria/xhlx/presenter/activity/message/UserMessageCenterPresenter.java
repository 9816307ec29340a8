/*
 * Fetches a user's message center list through UserModel and pushes it into
 * UserMessageCenterActivity. The activity is held from construction, and every callback writes
 * back to it. Each failure closes the activity's loading indicator as failed and shows a toast.
 */
package com.cylaria.xhlx.presenter.activity.message;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.MessageDetails;
import com.cylaria.xhlx.model.user.UserModel;
import com.cylaria.xhlx.ui.activity.message.UserMessageCenterActivity;
import com.cylaria.xhlx.utils.Utils;

import java.util.List;

public class UserMessageCenterPresenter extends BasePresenter {

  private final UserModel mModel;
  private UserMessageCenterActivity mActivity;

  public UserMessageCenterPresenter(UserMessageCenterActivity activity){
    this.mModel = new UserModel(activity);
    this.mActivity = activity;
  }

  /**
   * 获取消息中心列表
   */
  public void getMessageCenter(String uid) {
    mModel.getMessageCenter(uid, new BaseObserver<List<MessageDetails>>() {
      // The list goes to update() exactly as received, with no null or empty check here.
      @Override
      public void onSuccess(List<MessageDetails> messageDetailsList, String message) {
        // 更新界面
        mActivity.update(messageDetailsList);
      }

      @Override
      public void onFailed(int code, String error) {
        mActivity.dismissLoadingFailure();
        Utils.showShort(mActivity,error);
      }

      @Override
      public void onNetFailed(String error) {
        mActivity.dismissLoadingFailure();
        Utils.showShort(mActivity,"网络开小差了,请重试");
      }
    });
  }





}
