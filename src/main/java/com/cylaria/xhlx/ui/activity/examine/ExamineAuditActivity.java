/*
 * Shows an order's details while it is under review. initView binds the views and then calls
 * initData, which reads the stored user id and the order id from the intent. When both are
 * non-empty, initData shows a loading indicator and asks the presenter for the details. update
 * fills the views and keeps the goods id for the travel-details page that onClick opens in
 * LoadWebViewActivity.
 */
package com.cylaria.xhlx.ui.activity.examine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.OrderDetailsBody;
import com.cylaria.xhlx.presenter.activity.examine.ExamineAuditPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.utils.StringUtil;
import com.landetro.utilslibs.util.SPUtil;

public class ExamineAuditActivity extends BaseActivity implements View.OnClickListener {
    //区域一
    private TextView mPriceTextView;
    private TextView mTrimTextView;
    private TextView mTypeTextView;

    //旅行产品模块
    private TextView mPlaceTitleTextView;
    private TextView mPlaceBodyTextView;

    /**
     * Goods id saved by update; it is null until update gets non-null data.
     */
    private String goodID;

    private ExamineAuditPresenter mPresenter;

    /**
     * Returns the presenter from initPresenter, or null if this runs first.
     */
    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public int getLayout() {
        mImmersionBar.reset();
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true).init();
        return R.layout.activity_examine_audit;
    }

    @Override
    public void initPresenter() {
        mPresenter = new ExamineAuditPresenter(this);
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, ExamineAuditActivity.this);
        setTitle("订单详情");
        mPriceTextView = (TextView) findViewById(R.id.travel_capital_price_tv);
        mTrimTextView = (TextView) findViewById(R.id.travel_capital_trim_tv);
        mTypeTextView = (TextView) findViewById(R.id.travel_capital_type_tv);

        mPlaceTitleTextView = (TextView) findViewById(R.id.travel_place_title_tv);
        mPlaceBodyTextView = (TextView) findViewById(R.id.travel_place_body_tv);
        findViewById(R.id.travel_place_more_tv).setOnClickListener(this);

        // Runs after the views are bound, since update writes to them.
        initData();
    }

    private void initData() {
        // An empty uid does not return early here; the check below sees it and skips the request.
        String uid = SPUtil.getString(ExamineAuditActivity.this, "uid");
        Intent intent  = getIntent();
        if (intent != null){
            //订单ID
            String orderID = intent.getStringExtra("orderID");
            if (!StringUtil.isEmpty(orderID) && !StringUtil.isEmpty(uid)) {
                // Shown only when a request is actually made; update is where it is dismissed.
                loadingDialogShow();
                mPresenter.getOrderDetails(uid, orderID);
            }
        }
    }

    /**
     * Null data leaves every view unchanged, but the indicator is still dismissed at the end, so
     * it never stays on screen.
     */
    public void update(OrderDetailsBody.DetailsBean data) {
        if (data != null) {
            mPriceTextView.setText(String.valueOf(data.getAcount()));
            mTrimTextView.setText(String.valueOf(data.getDuration()));
            mTypeTextView.setText(String.valueOf(data.getRep_type_exp()));

            mPlaceBodyTextView.setText(String.valueOf(data.getDescr()));
            mPlaceTitleTextView.setText(String.valueOf(data.getTitle()));

            // Read by onClick to build the travel-details page address.
            goodID = data.getGoods_id();
        }
        // Called after the null check so that both branches dismiss the indicator.
        loadingDialogSuccess();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.travel_place_more_tv) {
            Intent intent = new Intent(this, LoadWebViewActivity.class);
            // A null goodID is added as the text null, for example when update has not run or got
            // null data.
            intent.putExtra("htmlUrl", "http://m.travelfund.example/index/travelone.html?source=1&goods_id=" + goodID);
            startActivity(intent);
        }
    }

    @Override
    public void loadingDialogShow() {
        // Each loading hook just forwards to the BaseActivity indicator.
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
