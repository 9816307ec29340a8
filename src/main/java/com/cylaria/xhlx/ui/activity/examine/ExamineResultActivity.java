/*
 * Shows the review result of an order and, when the order is approved, lets the user sign it.
 * initData loads the order details through the presenter. update fills the detail views and then
 * branches on the order status: approved shows the agreement links and a sign button, failed shows
 * a reason and a close button, and any other status closes the screen. Signing goes through
 * SignPromptDialog, whose confirm callback checks the agreement checkbox before asking the
 * presenter to sign. signResult opens the contract page for this user and order, and
 * emailAuthenticationFailed opens email authentication.
 */
package com.cylaria.xhlx.ui.activity.examine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.OrderDetailsBody;
import com.cylaria.xhlx.presenter.activity.examine.ExamineResultPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.authentication.EmailAuthenticationActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.ui.widget.SignPromptDialog;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.landetro.utilslibs.util.SPUtil;

public class ExamineResultActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    //区域一
    private TextView mPriceTextView;
    private TextView mTrimTextView;
    private TextView mTypeTextView;

    //旅行产品模块
    private TextView mPlaceTitleTextView;
    private TextView mPlaceBodyTextView;

    private Button mButton;

    //审核不通过
    private View mExamineFailView;
    private TextView mExamineFailTextView;
    /**
     * Read from storage in initData and reused by the sign request, the contract page and the
     * agreement links.
     */
    private String uid;
    private String orderID;
    /**
     * Set by update; it stays null until the details arrive.
     */
    private String goodID;

    //协议部分
    private View mProtocolView;
    private CheckBox mCheckBox;
    /**
     * Mirrors the checkbox through onCheckedChanged; confirm will not sign unless it is true.
     */
    private boolean isAgreeProtocol = false;

    private ExamineResultPresenter mPresenter;

    /**
     * Returns the presenter stored by initPresenter, which is null before that call.
     */
    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public int getLayout() {
        mImmersionBar.reset();
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true).init();
        return R.layout.activity_examine_result;
    }

    @Override
    public void initPresenter() {
        mPresenter = new ExamineResultPresenter(this);
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, ExamineResultActivity.this);
        setTitle("订单详情");
        mPriceTextView = (TextView) findViewById(R.id.travel_capital_price_tv);
        mTrimTextView = (TextView) findViewById(R.id.travel_capital_trim_tv);
        mTypeTextView = (TextView) findViewById(R.id.travel_capital_type_tv);

        mPlaceTitleTextView = (TextView) findViewById(R.id.travel_place_title_tv);
        mPlaceBodyTextView = (TextView) findViewById(R.id.travel_place_body_tv);
        findViewById(R.id.travel_place_more_tv).setOnClickListener(this);

        mButton = (Button) findViewById(R.id.examine_result_bt);
        mExamineFailView = findViewById(R.id.examine_result_fail);
        mExamineFailTextView = (TextView) findViewById(R.id.examine_result_fail_tv);

        //协议
        mProtocolView = findViewById(R.id.examine_result_protocol);
        mCheckBox = (CheckBox)findViewById(R.id.examine_result_agree_cb);
        // The listener is registered before update calls setChecked(true), so that call also sets
        // isAgreeProtocol.
        mCheckBox.setOnCheckedChangeListener(this);

        // The four agreement links share onClick, which tells them apart by view id.
        findViewById(R.id.examine_result_protocol_1).setOnClickListener(this);
        findViewById(R.id.examine_result_protocol_2).setOnClickListener(this);
        findViewById(R.id.examine_result_protocol_3).setOnClickListener(this);
        findViewById(R.id.examine_result_protocol_4).setOnClickListener(this);

        initData();
    }

    private void initData() {
        // uid and orderID are stored in fields even when empty, so the later click handlers check
        // them again.
        uid = SPUtil.getString(ExamineResultActivity.this, "uid");
        Intent intent  = getIntent();
        if (intent != null) {
            //订单ID
            orderID = intent.getStringExtra("orderID");
            if (!StringUtil.isEmpty(orderID) && !StringUtil.isEmpty(uid)) {
                loadingDialogShow();
                mPresenter.getOrderDetails(uid, orderID);
            }
        }
    }

    /**
     * data must be non-null; it is read right away and is also used later by the sign button.
     */
    public void update(OrderDetailsBody.DetailsBean data) {
        loadingDialogSuccess();
        int state = data.getSet_order_status();
        //区域一
        mPriceTextView.setText(String.valueOf(data.getAcount()));
        mTrimTextView.setText(String.valueOf(data.getDuration()));
        mTypeTextView.setText(String.valueOf(data.getRep_type_exp()));

        mPlaceBodyTextView.setText(String.valueOf(data.getDescr()));
        mPlaceTitleTextView.setText(String.valueOf(data.getTitle()));

        goodID = data.getGoods_id();

        // Status 2 means approved and status 7 means failed; any other value shows a toast and
        // closes the screen.
        if (state == 2) {//审核通过
            mButton.setText("签约去旅行");
            mButton.setEnabled(true);
            mExamineFailView.setVisibility(View.GONE);
            mProtocolView.setVisibility(View.VISIBLE);
            // Ticking the box by default makes the listener set isAgreeProtocol to true, so
            // confirm can proceed unless the user clears it.
            mCheckBox.setChecked(true);

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both ids are checked again because initData may have stored empty values.
                    if (!StringUtil.isEmpty(orderID) && !StringUtil.isEmpty(uid)) {
                        SignPromptDialog dialog = new SignPromptDialog(ExamineResultActivity.this,mSignPromptListener);
                        // The anonymous listener captures the data parameter, so the dialog shows
                        // the sign notice from this update.
                        dialog.update("尊敬的用户，您好：\n\t\t" + data.getSign_notice());
                        dialog.show();
                    }
                }
            });

        } else if (state == 7) {//审核失败
            // The button is replaced with one that just closes the screen; the protocol section is
            // hidden.
            mButton.setText("知道了");
            mProtocolView.setVisibility(View.GONE);
            mExamineFailView.setVisibility(View.VISIBLE);
            // Shows a fixed insufficient-score reason instead of any text from the server.
            mExamineFailTextView.setText("综合评分不足！");

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // A short toast, after which the screen closes at once.
            Utils.showShort(this,"未知错误");
            finish();
        }

    }

    /**
     * Dismisses the indicator, then opens the contract page for this uid and orderID.
     */
    public void signResult() {
        loadingDialogSuccess();
        Intent intent = new Intent(ExamineResultActivity.this, LoadWebViewActivity.class);
        intent.putExtra("htmlUrl", "https://m.travelfund.example/Bill/signContract/uid/" + uid + "/oid/" + orderID + "/source/1");
        startActivity(intent);
        // The screen is closed so that going back from the contract page does not return to this
        // result.
        finish();
    }

    /**
     * Dismisses the indicator and opens email authentication without finishing, so going back
     * returns here.
     */
    public void emailAuthenticationFailed() {
        loadingDialogSuccess();
        startActivity(new Intent(ExamineResultActivity.this,EmailAuthenticationActivity.class));
    }

    @Override
    public void onClick(View v) {
        // The details link uses goodID, and the four agreement links each open their own page with
        // the user id.
        int id = v.getId();
        if (id == R.id.travel_place_more_tv) {
            Intent intent = new Intent(this, LoadWebViewActivity.class);
            intent.putExtra("htmlUrl", "http://m.travelfund.example/index/travelone.html?source=1&goods_id=" + goodID);
            startActivity(intent);
        } else if (id == R.id.examine_result_protocol_1) {
            Intent intent = new Intent(this, LoadWebViewActivity.class);
            // If uid is null, concatenation adds the text null to the address.
            intent.putExtra("htmlUrl", "http://m.travelfund.example/Bill/protacalone?source=1&uid=" + uid);
            startActivity(intent);
        } else if (id == R.id.examine_result_protocol_2) {
            Intent intent = new Intent(this, LoadWebViewActivity.class);
            intent.putExtra("htmlUrl", "http://m.travelfund.example/Bill/protacaltwo?source=1&uid=" + uid);
            startActivity(intent);
        } else if (id == R.id.examine_result_protocol_3) {
            Intent intent = new Intent(this, LoadWebViewActivity.class);
            intent.putExtra("htmlUrl", "http://m.travelfund.example/Bill/protacalthr?source=1&uid=" + uid);
            startActivity(intent);
        } else if (id == R.id.examine_result_protocol_4) {
            Intent intent = new Intent(this, LoadWebViewActivity.class);
            intent.putExtra("htmlUrl", "http://m.travelfund.example/Bill/protacalfor?source=1&uid=" + uid);
            startActivity(intent);
        }
    }

    @Override
    public void loadingDialogShow() {
        // The three loading hooks forward to BaseActivity's indicator methods.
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

    /**
     * Built as a field at construction, so it exists before any dialog is created.
     */
    private SignPromptDialog.SignPromptListener mSignPromptListener = new SignPromptDialog.SignPromptListener() {
        @Override
        public void confirm() {
            // A cleared checkbox blocks the request and shows a toast instead.
            if (isAgreeProtocol) {
                loadingDialogShow();
                // The indicator is dismissed by signResult or emailAuthenticationFailed.
                mPresenter.signTravel(uid,orderID);
            } else {
                Utils.showShort(ExamineResultActivity.this,"您还未阅读并同意以上协议！");
            }

        }

        @Override
        public void see() {
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the agreement flag in step with the checkbox, including changes made by
        // setChecked.
        this.isAgreeProtocol = isChecked;
    }
}
