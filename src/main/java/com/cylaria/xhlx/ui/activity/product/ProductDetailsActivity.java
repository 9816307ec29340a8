/*
 * Shows one product's terms and repayment plan, and lets a logged-in user place an order for it.
 * initView binds the views, then initIntent reads the goods id and asks ProductDetailsPresenter
 * for the product info, and initSpConfig reads the login state. upDataProductDetails and
 * upDataRepaymentPlan are public methods that fill the views; upDataProductDetails also keeps the
 * product's readme as the text of the order prompt. Tapping buy shows that prompt when logged in.
 * Its confirm calls orderBuild with goodID and uID, and orderStatus acts on the resulting code.
 */
package com.cylaria.xhlx.ui.activity.product;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.gyf.barlibrary.ImmersionBar;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.GoodInfoBean;
import com.cylaria.xhlx.bean.RepayInfo;
import com.cylaria.xhlx.presenter.activity.product.ProductDetailsPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.authentication.AuthenticationColumnActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.ui.activity.user.LoginActivity;
import com.cylaria.xhlx.ui.adapter.recycle.RepaymentPlanListAdapter;
import com.cylaria.xhlx.ui.widget.PromptDialog;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.landetro.utilslibs.util.SPUtil;

import java.util.List;

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {

    //是否同意
    private boolean isAgree = false;
    //P层
    private ProductDetailsPresenter mPresenter;
    //信息提示框
    private PromptDialog dialog;
    //产品id
    private String goodID;
    //产品价格
    private TextView mPriceTextView;
    /**
     * Shows the loan term in months, taken from getDuration.
     */
    private TextView mTrimTextView;
    /**
     * Shows the repayment type label chosen from the code in upDataProductDetails.
     */
    private TextView mTypeTextView;
    //产品描述
    private TextView mPlaceTextView;
    //旅游费用
    private TextView mTourismPriceTextView;
    //旅游卡费用
    private TextView mTourismCardPriceTextView;
    //说明
    private TextView mExplainTextView;
    //拨打电话
    private TextView mTellTextView;
    //还款计划详情列表
    private ListView mListView;
    /**
     * Adapter behind mListView; created in initListView and refilled by upDataRepaymentPlan.
     */
    private RepaymentPlanListAdapter mAdapter;
    //信息提示框显示信息
    private String promptBody;
    //是否已登录
    private boolean isLogin;
    //用户id
    private String uID;

    //信息提示框按钮接口
    private PromptDialog.PromptDialogListener mListener = new PromptDialog.PromptDialogListener() {
        @Override
        public void cancel() {
            dialog.dismiss();
        }

        @Override
        public void confirm() {
            // Loading is shown before the order request, and the dialog is dismissed right after
            // the call without waiting for orderStatus.
            loadingDialogShow();
            mPresenter.orderBuild(goodID,uID);
            dialog.dismiss();
        }
    };

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public int getLayout() {
        //状态栏配置
        mImmersionBar.reset();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
        return R.layout.activity_product_details;
    }

    @Override
    public void initPresenter() {
        mPresenter = new ProductDetailsPresenter(this);
    }

    @Override
    public void initView() {
        setTitleLeftBack(true,this);
        mPriceTextView = (TextView) findViewById(R.id.product_details_price_tv);
        mTrimTextView = (TextView) findViewById(R.id.product_details_trim_tv);
        mTypeTextView = (TextView) findViewById(R.id.product_details_type_tv);
        mPlaceTextView = (TextView) findViewById(R.id.product_details_place_tv);
        findViewById(R.id.product_details_place_more_tv).setOnClickListener(this);
        mTourismPriceTextView = (TextView) findViewById(R.id.product_details_tourism_price_tv);
        mTourismCardPriceTextView = (TextView) findViewById(R.id.product_details_tourism_card_price_tv);
        mExplainTextView = (TextView) findViewById(R.id.product_details_explain_tv);
        mTellTextView = (TextView) findViewById(R.id.product_details_explain_tell_tv);
        mTellTextView.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.product_details_lv);
        // initListView runs before initIntent, so mAdapter exists before any goods request is
        // sent.
        initListView();
        findViewById(R.id.product_details_bt).setOnClickListener(this);
        initIntent();
        initSpConfig();
    }

    /**
     * 初始化用户配置
     */
    private void initSpConfig(){
        // Read when the view is built and again at each tap on buy, so a login made meanwhile
        // counts.
        isLogin = SPUtil.getBoolean(this,"ISLOGIN");
        uID = SPUtil.getString(this,"uid");
    }

    /**
     * 初始化Intent
     */
    private void initIntent() {
        Intent intent = getIntent();
        // With no intent or an empty goodsID, goodID stays null, no goods request is made and no
        // loading dialog is shown.
        if(intent != null){
            String goodsID = intent.getStringExtra("goodsID");
            if(StringUtil.isEmpty(goodsID)){
                return;
            }
            this.goodID = goodsID;
            initData(goodID);
        }
    }

    /**
     * 初始化数据
     * @param goodsId
     */
    private void initData(String goodsId){
        loadingDialogShow();
        mPresenter.getGoodsInfo(goodsId);
    }

    /**
     * 初始化列表
     */
    private void initListView(){
        mAdapter = new RepaymentPlanListAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 刷新列表
     * @param repayInfos
     */
    public void upDataRepaymentPlan(List<RepayInfo> repayInfos){
        // Inserts a header row at index 0 of the caller's own list, so the first table row holds
        // the column titles (principal, interest, repayment date); a plan with two entries becomes
        // three rows.
        repayInfos.add(0,new RepayInfo("本金","利息","还款时间"));
        mAdapter.updata(repayInfos, mListView);
    }

    /**
     * 刷新产品详情数据
     * @param bean
     */
    public void upDataProductDetails(GoodInfoBean bean){
        mPriceTextView.setText(String.valueOf(bean.getMoney()));
        mTrimTextView.setText(bean.getDuration() + "个月");
        String type = bean.getRep_type();
        // Only the code "1" shows the equal-installment label; any other value shows the
        // interest-first, principal-at-end label.
        mTypeTextView.setText(type.equals("1")?"等额本息":"先息后本");
        mPlaceTextView.setText(String.valueOf(bean.getDetail()));
        mTourismPriceTextView.setText(bean.getJourney() + "元");
        mTourismCardPriceTextView.setText(bean.getPrice() + "元");
        mExplainTextView.setText(String.valueOf(bean.getNotice()));
        mTellTextView.setText("如有疑问，请致电：" + bean.getCallus());
        String readme = bean.getReadme();
        // When the readme is empty, promptBody keeps its previous value (null at first), and that
        // is what the order prompt then shows.
        if(!StringUtil.isEmpty(readme))promptBody = readme;
        loadingDialogSuccess();
            // Moves focus off the list and onto the term text view, so the list does not take
            // focus once it is filled.
            mListView.setFocusable(false);
        mTrimTextView.setFocusable(true);
    }

    /**
     * 订单状态
     * @param code
     */
    public void orderStatus(int code){
        // 200 means the order was created: show a toast and close. Codes 1 to 4 open the
        // authentication page with authenticationType 1 and close this one. Any other code only
        // dismisses loading and leaves the page open.
        if(code == 200){
            Utils.showShort(this,"订单生成成功，请前往订单查询");
            finish();
        }else if(code == 1 || code == 2 || code == 3 || code == 4){
            Intent i = new Intent(this,AuthenticationColumnActivity.class);
            i.putExtra("authenticationType",1);
            startActivity(i);
            finish();
        }
        // Runs for every code, so the loading shown at confirm is closed even when the activity is
        // finishing.
        dismissLoadingSuccess();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.product_details_place_more_tv:
                Intent intent = new Intent(this, LoadWebViewActivity.class);
                // Opens a fixed web page in LoadWebViewActivity, passed as the htmlUrl extra.
                intent.putExtra("htmlUrl","http://m.travel-portal.example/index/travelone.html?source=1");
                startActivity(intent);
                break;
            case R.id.product_details_bt:
                // Reads the login flag again; if not logged in, this opens login and builds no
                // order.
                initSpConfig();
                if(isLogin){
                    // A new dialog is built on each tap with the shared mListener, whose confirm
                    // uses goodID and uID as they are at that moment.
                    dialog = new PromptDialog(this,mListener);
                    dialog.updata(promptBody);
                    dialog.show();
                }else{
                    startActivity(new Intent(this,LoginActivity.class));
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
