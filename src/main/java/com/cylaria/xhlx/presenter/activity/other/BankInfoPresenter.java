/*
 * Bank card queries for BankInfoActivity through UserModel. getBankInfo requests one user's card
 * info, and getUserBankInfo requests the list of cards already bound, which is passed to
 * updateBankInfo. Both calls share the same failure handling: the loading closes as failed, and
 * the server error or a fixed network prompt is shown.
 */
package com.cylaria.xhlx.presenter.activity.other;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.BankInfoDetailsBean;
import com.cylaria.xhlx.model.user.UserModel;
import com.cylaria.xhlx.ui.activity.other.BankInfoActivity;
import com.cylaria.xhlx.utils.Utils;

import java.util.List;

public class BankInfoPresenter extends BasePresenter {
  private BankInfoActivity mActivity;
  private final UserModel mModel;

  public BankInfoPresenter(BankInfoActivity activity) {
    this.mActivity = activity;
    this.mModel = new UserModel(activity);
  }

  /**
   * 获取用户银行卡信息
   */
  public void getBankInfo(String uid) {
    mModel.getBankInfo(uid, new BaseObserver<BankInfoDetailsBean>() {
      @Override
      public void onSuccess(BankInfoDetailsBean bankInfoDetailsBean, String message) {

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


  /**
   * 获取用户已经绑定过的银行卡信息集
   */
  public void getUserBankInfo(String uid) {
    // The list is passed through unchanged, with no null or empty check, so updateBankInfo
    // receives whatever the model delivers.
    mModel.getUserBankInfo(uid, new BaseObserver<List<BankInfoDetailsBean>>() {
      @Override
      public void onSuccess(List<BankInfoDetailsBean> bankInfoDetailsBeanList, String message) {
        mActivity.updateBankInfo(bankInfoDetailsBeanList);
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
