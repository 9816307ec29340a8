/*
 * Shows the details of an order whose contract has been signed. initView binds the views and then
 * calls initData, which reads the stored user id and the order id from the launching intent and
 * asks the presenter for the order details behind a loading indicator. update fills the views and
 * keeps the goods id, which onClick adds to the travel-details page it opens in
 * LoadWebViewActivity.
 */
package com.cylaria.xhlx.ui.activity.contract;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.OrderDetailsBody;
import com.cylaria.xhlx.presenter.activity.contract.ContractSignSuccessPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.utils.StringUtil;
import com.landetro.utilslibs.util.SPUtil;

/**
 * 签约协议成功的活动
 */
public class ContractSignSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 中间的层部分
     */
    private TextView mTravelPriceTextView;
    private TextView mTermTextView;
    private TextView mTypeTextView;
    private TextView mTravelCardNumberTextView;

    private TextView mTravelPlaceTitleTextView;
    private TextView mTravelPlaceBodyTextView;

    private TextView mPricePromptTextView;

    /**
     * Stored user id, set only when initData finds a non-empty value.
     */
    private String uid;
    /**
     * Goods id from the latest update; it stays null until update has run.
     */
    private String goodID;

    private ContractSignSuccessPresenter mPresenter;

    /**
     * Returns the field that initPresenter sets, so the result is null if this is called before
     * initPresenter.
     */
    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public int getLayout() {
        //状态栏深色字体
        mImmersionBar.reset();
        mImmersionBar.statusBarDarkFont(true, 0.2F);
        mImmersionBar.keyboardEnable(true).init();
        return R.layout.activity_contract_sign_success;
    }

    @Override
    public void initPresenter() {
        mPresenter = new ContractSignSuccessPresenter(this);
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        setTitle("订单详情");

        mTravelPriceTextView = (TextView) findViewById(R.id.travel_capital_price_tv);
        mTermTextView = (TextView) findViewById(R.id.travel_capital_trim_tv);
        mTypeTextView = (TextView) findViewById(R.id.travel_capital_type_tv);
        mTravelCardNumberTextView = (TextView) findViewById(R.id.travel_place_travel_card_number_tv);

        mTravelPlaceTitleTextView = (TextView) findViewById(R.id.travel_place_title_tv);
        mTravelPlaceBodyTextView = (TextView) findViewById(R.id.travel_place_body_tv);
        //查看旅行详情的点击事件
        findViewById(R.id.travel_place_more_tv).setOnClickListener(this);

        mPricePromptTextView = (TextView) findViewById(R.id.contract_sign_agree_success_price_prompt_tv);

        // initData runs last because the reply it asks for is shown through update, which writes
        // to the views bound above.
        initData();
    }

    /**
     * 页面数据初始化
     */
    private void initData() {
        // With no stored user id the method returns before any request, so no loading indicator
        // appears and the views keep their layout defaults.
        String uid = SPUtil.getString(this, "uid");
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        this.uid = uid;
        Intent intent = getIntent();
        if (intent != null) {
            //订单ID
            String orderID = intent.getStringExtra("orderID");
            // The orderID extra must be present and non-empty, or no request is made.
            if (!StringUtil.isEmpty(orderID) && !StringUtil.isEmpty(uid)) {
                // update dismisses this indicator with loadingDialogSuccess.
                loadingDialogShow();
                mPresenter.getOrderDetails(this.uid, orderID);
            }
        }
    }

    /**
     * Fills the screen from one order's details; data must be non-null because its getters are
     * called without a check.
     */
    public void update(OrderDetailsBody.DetailsBean data) {
        loadingDialogSuccess();
        mTravelPriceTextView.setText(String.valueOf(data.getAcount()));
        mTravelCardNumberTextView.setText(String.valueOf(data.getTcount()));
        mTermTextView.setText(String.valueOf(data.getDuration()));
        mTypeTextView.setText(String.valueOf(data.getRep_type_exp()));

        // Puts a fixed payout-timing notice, the order's own notice and the contact number on
        // separate lines.
        mPricePromptTextView.setText("您的旅游金会通过徽商银行发放，到账时间为1到3个工作日，请您耐心等待。\n"
                + data.getNotice() + "\n如有疑问，请致电：" + data.getCallus());
        mTravelPlaceBodyTextView.setText(String.valueOf(data.getDescr()));
        mTravelPlaceTitleTextView.setText(String.valueOf(data.getTitle()));
        // Kept for onClick; each later update replaces it.
        goodID = data.getGoods_id();
    }

    @Override
    public void onClick(View v) {
        // Only the travel-details view is matched, so any other click does nothing here.
        int id = v.getId();
        if (id == R.id.travel_place_more_tv) {
            Intent intent = new Intent(this, LoadWebViewActivity.class);
            // String concatenation turns a null goodID into the text null, so a tap before update
            // has run opens a page with no real goods id.
            intent.putExtra("htmlUrl", "http://m.travelfund.example/index/travelone.html?source=1&goods_id=" + goodID);
            startActivity(intent);
        }
    }

    @Override
    public void loadingDialogShow() {
        // The three loading hooks only forward to BaseActivity's indicator methods.
        showLoading();
    }

    @Override
    public void loadingDialogSuccess() {
        dismissLoadingSuccess();
    }

    @Override
    public void loadingDialogFailure() {
        dismissLoadingFailure();
    }


}
