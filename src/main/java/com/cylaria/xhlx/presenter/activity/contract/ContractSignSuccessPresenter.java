/*
 * Fetches one order's details for ContractSignSuccessActivity through its own OrderModel and
 * pushes the detail part to the screen. Server errors and network errors both dismiss the
 * activity's loading state and show a toast, the first with the server text, the second with a
 * fixed message.
 */
package com.cylaria.xhlx.presenter.activity.contract;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.OrderDetailsBody;
import com.cylaria.xhlx.model.order.OrderModel;
import com.cylaria.xhlx.ui.activity.contract.ContractSignSuccessActivity;
import com.cylaria.xhlx.utils.Utils;

@SuppressWarnings("unused")
public class ContractSignSuccessPresenter extends BasePresenter {
    private final OrderModel mModel;
    private ContractSignSuccessActivity mActivity;

    public ContractSignSuccessPresenter(ContractSignSuccessActivity activity) {
        mActivity = activity;
        mModel = new OrderModel(activity);
    }

    public void getOrderDetails(String userId, String orderId) {
        mModel.getOrderDetails(userId, orderId, new BaseObserver<OrderDetailsBody>() {
            @Override
            public void onSuccess(OrderDetailsBody detailsBody, String msg) {
                // A null body ends the callback silently, with no update, no loading dismissal and
                // no toast.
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
}
