/*
 * Backs the repeat-loan screen with two independent OrderModel calls. getOrderDetails loads an
 * order's details for display, and againLoan submits a new loan against an existing order id. Both
 * report only to the AgainLoanActivity captured at construction, and each failure path closes its
 * loading indicator as failed.
 */
package com.cylaria.xhlx.presenter.activity.other;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.OrderDetailsBody;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.model.order.OrderModel;
import com.cylaria.xhlx.ui.activity.other.AgainLoanActivity;
import com.cylaria.xhlx.utils.Utils;

public class AgainLoanPresenter extends BasePresenter {
  private AgainLoanActivity mActivity;
  private OrderModel mModel;

  public AgainLoanPresenter(AgainLoanActivity activity) {
    this.mActivity = activity;
    this.mModel = new OrderModel(activity);
  }

  /**
   * 获取订单详情
   *
   * @param userId 用户id
   * @param orderId 订单id
   */
  public void getOrderDetails(String userId, String orderId) {
    mModel.getOrderDetails(userId, orderId, new BaseObserver<OrderDetailsBody>() {
      @Override
      public void onSuccess(OrderDetailsBody orderDetailsBody, String message) {
        // When the body is null, nothing is called on the activity, so its loading state is not
        // changed here.
        if (orderDetailsBody != null){
          mActivity.update(orderDetailsBody.getDetails());
        }
      }

      @Override
      public void onFailed(int code, String error) {
        mActivity.dismissLoadingFailure();
        Utils.showShort(mActivity,error);
      }

      @Override
      public void onNetFailed(String error) {
        mActivity.dismissLoadingFailure();
        Utils.showShort(mActivity, "网络开小差了,请重试");
      }
    });
  }


  /**
   * 再借一笔
   */
  public void againLoan(String orderId) {
    mModel.againLoan(orderId, new BaseObserver<StatusAndMessageBean>() {
      @Override
      public void onSuccess(StatusAndMessageBean statusAndMessageBean, String message) {
        if (statusAndMessageBean != null){
          // The status picks the outcome. 100 closes the dialog through the success path and shows
          // the server message, and 200 goes to againLoanSuccess. Any other value is handled like
          // a null body: the loading closes as failed and an error toast appears.
          switch (statusAndMessageBean.getStatus()){
            case 100:
              mActivity.loadingDialogSuccess();

              Utils.showShort(mActivity,message);
              break;

            case 200:
              // 再借款成功
              mActivity.againLoanSuccess();
              Utils.showShort(mActivity,message);
              break;

            default:
              mActivity.dismissLoadingFailure();
              Utils.showShort(mActivity, "异常");
              break;
          }

        }else {
          mActivity.dismissLoadingFailure();
          Utils.showShort(mActivity, "异常");
        }
      }

      // Unlike the network case, no toast is shown here; after the loading closes, only
      // againLoanFail is called.
      @Override
      public void onFailed(int code, String error) {
        mActivity.dismissLoadingFailure();
        mActivity.againLoanFail();
      }

      @Override
      public void onNetFailed(String error) {
        mActivity.dismissLoadingFailure();
        Utils.showShort(mActivity,"网络开小差了,请重试");
      }
    });
  }

}
