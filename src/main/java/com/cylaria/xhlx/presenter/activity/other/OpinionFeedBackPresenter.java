/*
 * Submits a user's feedback text through UserModel and reports the result to
 * OpinionFeedBackActivity. The success payload string is not read. Only the server message is
 * shown, and then feedbackSuccess is called.
 */
package com.cylaria.xhlx.presenter.activity.other;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.model.user.UserModel;
import com.cylaria.xhlx.ui.activity.other.OpinionFeedBackActivity;
import com.cylaria.xhlx.utils.Utils;

public class OpinionFeedBackPresenter extends BasePresenter {
  private final OpinionFeedBackActivity mActivity;
  private final UserModel mModel;

  public OpinionFeedBackPresenter(OpinionFeedBackActivity activity) {
    this.mActivity = activity;
    this.mModel = new UserModel(activity);
  }

  /**
   * 意见反馈
   */
  public void opinionFeedback(String uid, String content) {
    mModel.opinionFeedback(uid, content, new BaseObserver<String>() {
      @Override
      public void onSuccess(String data, String message) {
        Utils.showShort(mActivity,message);
        mActivity.feedbackSuccess();
      }

      @Override
      public void onFailed(int code, String error) {
        mActivity.dismissLoadingFailure();
        Utils.showShort(mActivity,error);
      }

      // A network failure shows a fixed retry prompt in place of the error text.
      @Override
      public void onNetFailed(String error) {
        mActivity.dismissLoadingFailure();
        Utils.showShort(mActivity,"网络开小差了,请重试");
      }
    });
  }




}
