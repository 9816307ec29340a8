/*
 * Fetches one product's details and places orders for it, reporting each result to the product
 * details screen the presenter was built with. Each request goes through a GoodsModel created from
 * that screen. The request's observer turns the outcome into calls on the screen. A reply with
 * data updates the screen. Null data, a server failure or a network failure each close the loading
 * state as failed and show a short toast.
 */
package com.cylaria.xhlx.presenter.activity.product;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.GoodInfoBean;
import com.cylaria.xhlx.bean.GoodInfoDetails;
import com.cylaria.xhlx.bean.RepayInfo;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.model.goods.GoodsModel;
import com.cylaria.xhlx.ui.activity.product.ProductDetailsActivity;
import com.cylaria.xhlx.utils.Utils;

import java.util.List;

public class ProductDetailsPresenter extends BasePresenter {

    /**
     * Built once in the constructor from the activity and shared by both requests.
     */
    private final GoodsModel mModel;

    private ProductDetailsActivity mActivity;

    public ProductDetailsPresenter(ProductDetailsActivity mActivity) {
        this.mActivity = mActivity;
        mModel = new GoodsModel(mActivity);
    }

    /**
     * Loads one product by id. Once non-null data has been handled, the loading state closes as
     * successful, even if the reply held neither a repayment list nor details.
     */
    public void getGoodsInfo(String goodId) {

        mModel.getGoodInfo(goodId, new BaseObserver<GoodInfoDetails>() {
            @Override
            public void onSuccess(GoodInfoDetails data, String message) {

                if (data != null) {

                    // A null or empty repayment list leaves the screen's repayment plan untouched
                    // instead of clearing it.
                    List<RepayInfo> repayInfo = data.getRepayList();
                    if (repayInfo != null && repayInfo.size() > 0) {
                        mActivity.upDataRepaymentPlan(repayInfo);
                    }

                    GoodInfoBean details = data.getDetails();
                    if (details != null) {
                        mActivity.upDataProductDetails(details);
                    }

                    mActivity.dismissLoadingSuccess();

                } else {
                    mActivity.dismissLoadingFailure();
                    Utils.showShort(mActivity, message);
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
                // Network failures show a fixed retry message and ignore the text that was passed
                // in.
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }

    /**
     * Requests an order for the product and user. On non-null data only the returned status is
     * passed to the screen, and this path does not dismiss the loading state here.
     */
    public void orderBuild(String goodId, String userId) {

        mModel.orderBuild(goodId, userId, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {

                if (data != null) {
                    mActivity.orderStatus(data.getStatus());
                } else {
                    mActivity.dismissLoadingFailure();
                    Utils.showShort(mActivity, message);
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
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }
}
