/*
 * Presenter for the product introduction web page screen. orderBuild passes a goods id and a user
 * id to GoodsModel and sends the asynchronous result back to the activity given at construction. A
 * non-null response hands its status to the activity, which decides the next step. A null body, a
 * server failure or a network failure each close the loading dialog as failed and show a toast.
 */
package com.cylaria.xhlx.presenter.activity.html;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.model.goods.GoodsModel;
import com.cylaria.xhlx.ui.activity.html.ProductIntroduceWebViewActivity;
import com.cylaria.xhlx.utils.Utils;

public class ProductIntroduceWebViewPresenter extends BasePresenter {

  private final GoodsModel goodsModel;
  private ProductIntroduceWebViewActivity mActivity;

  public ProductIntroduceWebViewPresenter(ProductIntroduceWebViewActivity activity) {
    this.mActivity = activity;
    this.goodsModel = new GoodsModel(activity);
  }

  /**
   * 构建订单
   */
  public void orderBuild(String goodsId, String uid) {
    goodsModel.orderBuild(goodsId, uid, new BaseObserver<StatusAndMessageBean>() {
      @Override
      public void onSuccess(StatusAndMessageBean statusAndMessageBean, String msg) {
        // A successful call can still deliver a null body; in that case the server's message is
        // shown instead of a status.
        if (statusAndMessageBean != null){
          // 将订单状态值交给界面处理
          mActivity.orderStatus(statusAndMessageBean.getStatus());
        } else {
          mActivity.loadingDialogFailure();
          Utils.showShort(mActivity,msg);
        }
      }

      @Override
      public void onFailed(int code, String error) {
        mActivity.loadingDialogFailure();
        Utils.showShort(mActivity,error);
      }

      @Override
      public void onNetFailed(String error) {
        mActivity.loadingDialogFailure();
        Utils.showShort(mActivity,"网络开小差了,请重试");
      }
    });
  }
}
