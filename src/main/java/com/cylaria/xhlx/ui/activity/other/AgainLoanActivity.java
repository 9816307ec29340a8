/*
 * Shows the details of an earlier order and lets the user apply again. initData reads the uid and
 * the orderID extra and requests the order details only when both are non-empty. update fills the
 * five text views and keeps the goods id, which the "more" link adds to a travel detail page
 * address. The reapply button does not go through the presenter: it shows a notice and opens the
 * partner's page with the uid in its path. againLoanSuccess and againLoanFail both close the
 * dialog and finish this screen, the latter after opening AuthenticationColumnActivity.
 */
package com.cylaria.xhlx.ui.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.OrderDetailsBody;
import com.cylaria.xhlx.presenter.activity.other.AgainLoanPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.authentication.AuthenticationColumnActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.landetro.utilslibs.util.SPUtil;

/**
 * 重新申请订单的界面
 */
public class AgainLoanActivity extends BaseActivity implements View.OnClickListener{

    private AgainLoanPresenter mPresenter;
    private TextView mPriceTextView;
    private TextView mTrimTextView;
    private TextView mTypeTextView;
    private TextView mPlaceTitleTextView;
    private TextView mPlaceBodyTextView;
    /**
     * Read once in initData and reused by the reapply button.
     */
    private String uid;
    /**
     * Null until update receives details; string concatenation then puts the text "null" into the
     * goods_id parameter if "more" is tapped earlier.
     */
    private String goodID;

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        // Besides returning the layout, this resets the immersion bar, enables keyboard handling
        // and dark status-bar text, and applies them with init.
        mImmersionBar.reset();
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
        return R.layout.activity_again_loan;
    }

    @Override
    public void initPresenter() {
        mPresenter = new AgainLoanPresenter(this);
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        setTitle("订单详情");
        mPriceTextView = (TextView) findViewById(R.id.travel_capital_price_tv);
        mTrimTextView = (TextView) findViewById(R.id.travel_capital_trim_tv);
        mTypeTextView = (TextView) findViewById(R.id.travel_capital_type_tv);
        mPlaceTitleTextView = (TextView) findViewById(R.id.travel_place_title_tv);
        mPlaceBodyTextView = (TextView) findViewById(R.id.travel_place_body_tv);
        findViewById(R.id.travel_place_more_tv).setOnClickListener(this);
        findViewById(R.id.act_again_loan_bt).setOnClickListener(this);
        initData();
    }

    /**
     * 加载网络数据
     */
    private void initData(){
        uid = SPUtil.getString(this, "uid");
        final Intent mIntent = getIntent();
        if(mIntent != null){
            final String orderID = mIntent.getStringExtra("orderID");
            // If either orderID or uid is missing, no request is sent and no dialog appears, so
            // the views keep their layout text.
            if(!StringUtil.isEmpty(orderID) && !StringUtil.isEmpty(uid)){
                loadingDialogShow();
                mPresenter.getOrderDetails(uid, orderID);
            }
        }
    }

    public void update(OrderDetailsBody.DetailsBean detailsBean){
       if(detailsBean != null){
           // String.valueOf renders each field as text, so a null object field is shown as "null".
           mPriceTextView.setText(String.valueOf(detailsBean.getAcount()));
           mTrimTextView.setText(String.valueOf(detailsBean.getDuration()));
           mTypeTextView.setText(String.valueOf(detailsBean.getRep_type_exp()));
           mPlaceBodyTextView.setText(String.valueOf(detailsBean.getDescr()));
           mPlaceTitleTextView.setText(String.valueOf(detailsBean.getTitle()));
           goodID = detailsBean.getGoods_id();
       }
       // The dialog is dismissed even when the details are null, so a failed lookup does not leave
       // it spinning.
       loadingDialogSuccess();
    }

    public void againLoanSuccess(){
        loadingDialogSuccess();
        finish();
    }

    public void againLoanFail(){
        // finish removes this screen, so Back from the authentication screen does not return here.
        loadingDialogSuccess();
        startActivity(new Intent(this, AuthenticationColumnActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.travel_place_more_tv:
                final Intent mIntent = new Intent(this, LoadWebViewActivity.class);
                mIntent.putExtra("htmlUrl", "http://m.lender.example/index/travelone.html?source=1&goods_id=" + goodID);
                startActivity(mIntent);
                break;
            case R.id.act_again_loan_bt:
                // Without a uid the button does nothing.
                if(!StringUtil.isEmpty(uid)){
                    Utils.showShort(this, "由于小花旅行产品功能升级，请点击前往合作方进行复借操作");
                    Uri uri = Uri.parse("https://m.partner.example/Index/recLogin/mid/" + uid);
                    // ACTION_VIEW hands the https Uri to whichever app the system picks to open
                    // links.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void loadingDialogShow() {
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
