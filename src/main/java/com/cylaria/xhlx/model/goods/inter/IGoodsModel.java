/*
 * Declares the goods calls: creating an order from a goods id and user id, and fetching one goods
 * item's details, both answering through a BaseObserver.
 */
package com.cylaria.xhlx.model.goods.inter;

import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.GoodInfoDetails;
import com.cylaria.xhlx.bean.StatusAndMessageBean;

public interface IGoodsModel {

    /**
     * 请求订单创建接口
     * @param goodsId
     * @param uid
     * @param observer
     */
    void orderBuild(String goodsId, String uid, BaseObserver<StatusAndMessageBean> observer);
    void getGoodInfo(String goodsId, BaseObserver<GoodInfoDetails> observer);
}
