/*
 * Serves ExamineResultActivity with two order calls through one OrderModel: loading an order's
 * details for display and signing the order. Each success forwards to the activity; failures close
 * the loading state and toast, except that signing treats one server code specially. The presenter
 * holds no state beyond the activity and model, so calls can repeat independently.
 */
package com.cylaria.xhlx.presenter.activity.examine;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.OrderDetailsBody;
import com.cylaria.xhlx.model.order.OrderModel;
import com.cylaria.xhlx.ui.activity.examine.ExamineResultActivity;
import com.cylaria.xhlx.utils.Utils;

public class ExamineResultPresenter extends BasePresenter{
    private ExamineResultActivity mActivity;
    private final OrderModel mModel;
    public ExamineResultPresenter(ExamineResultActivity activity) {
        mActivity = activity;
        mModel = new OrderModel(activity);
    }

    public void getOrderDetails(String userId, String orderId) {
        mModel.getOrderDetails(userId, orderId, new BaseObserver<OrderDetailsBody>() {
            @Override
            public void onSuccess(OrderDetailsBody detailsBody, String msg) {
                // A null body is dropped without touching the activity.
                if (detailsBody == null) return;
                mActivity.update(detailsBody.getDetails());
            }

            @Override
            public void onFailed(int code, String error) {
                mActivity.dismissLoadingFailure();
                Utils.showShort(mActivity, error);
            }

            @Override
            public void onNetFailed(String error) {
                mActivity.dismissLoadingFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }

    public void signTravel(String userId, String orderId) {
        mModel.signTravel(userId, orderId, new BaseObserver<String>() {
            @Override
            public void onSuccess(String data, String message) {
                // The returned string is ignored; the activity is only told that signing finished.
                mActivity.signResult();
            }

            @Override
            public void onFailed(int code, String error) {
                // Code 205 routes to emailAuthenticationFailed instead of dismissing the loading
                // state; for example 205 calls emailAuthenticationFailed, 500 calls
                // dismissLoadingFailure, and both then toast the server error.
                if (code == 205) {
                    mActivity.emailAuthenticationFailed();

                } else {
                    mActivity.dismissLoadingFailure();
                }
                Utils.showShort(mActivity, error);
            }

            @Override
            public void onNetFailed(String error) {
                mActivity.dismissLoadingFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }
}
