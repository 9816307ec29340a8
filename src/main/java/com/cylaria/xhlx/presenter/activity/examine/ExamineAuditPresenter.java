/*
 * Loads one order's details for ExamineAuditActivity via an OrderModel built from that activity
 * and passes the detail part to the screen's update. Both failure callbacks dismiss the loading
 * state before toasting, using the server error or a fixed network message.
 */
package com.cylaria.xhlx.presenter.activity.examine;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.OrderDetailsBody;
import com.cylaria.xhlx.model.order.OrderModel;
import com.cylaria.xhlx.ui.activity.examine.ExamineAuditActivity;
import com.cylaria.xhlx.utils.Utils;

public class ExamineAuditPresenter extends BasePresenter{
    private ExamineAuditActivity mActivity;
    private final OrderModel mModel;
    public ExamineAuditPresenter(ExamineAuditActivity activity) {
        mActivity = activity;
        mModel = new OrderModel(activity);
    }

    public void getOrderDetails(String userId, String orderId) {
        mModel.getOrderDetails(userId, orderId, new BaseObserver<OrderDetailsBody>() {
            @Override
            public void onSuccess(OrderDetailsBody detailsBody, String msg) {
                // A null body returns early, so the activity receives no update and no failure
                // signal either.
                if (detailsBody == null) return;
                // getDetails() goes to the activity even when null.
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
