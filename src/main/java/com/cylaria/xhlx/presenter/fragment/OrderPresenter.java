/*
 * Requests the order list for a uid through OrderModel and passes the result, or the lack of one,
 * to OrderFragment.
 */
package com.cylaria.xhlx.presenter.fragment;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.megvii.idcardlib.util.Util;
import com.cylaria.xhlx.bean.OrderDetails;
import com.cylaria.xhlx.model.order.OrderModel;
import com.cylaria.xhlx.ui.fragment.home.OrderFragment;

import java.util.List;

public class OrderPresenter extends BasePresenter {

    private final OrderModel mModel;
    private OrderFragment mFragment;

    public OrderPresenter(OrderFragment fragment) {
        this.mFragment = fragment;
        mModel = new OrderModel(mFragment.getActivity());
    }

    /**
     * 获取订单列表
     */
    public void getOrderList(String uid) {
        mModel.getOrderList(uid, new BaseObserver<List<OrderDetails>>() {
            @Override
            public void onSuccess(List<OrderDetails> bean, String msg) {
                // The list is forwarded without a null or size check, so OrderFragment receives
                // empty lists as they are.
                mFragment.upDataOrderList(bean);
            }

            @Override
            public void onFailed(int code, String msg) {
                // onFailed ignores code and msg and only asks the fragment for its empty-list
                // state; no toast or dialog change happens here.
                mFragment.upDataOrderListNull();
            }

            @Override
            public void onNetFailed(String msg) {
                Util.showToast(mFragment.getActivity(), "网络开小差了,请重试");
                mFragment.loadingDialogFailure();
                mFragment.pushFailed();
            }
        });
    }

}
