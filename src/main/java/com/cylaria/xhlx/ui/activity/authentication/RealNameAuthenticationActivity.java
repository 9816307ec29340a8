/*
 * Collects a user's name, ID card number, bank card number and phone, asks the presenter to send
 * an SMS code, then submits the details with that code. The submit either binds a first card for
 * real-name verification or adds another card. The mode comes from the "band_bank_card_type"
 * intent extra read in initView; in "add" mode the presenter first fetches the saved real-name
 * details to prefill the form. Results come back through the public callbacks, which set shared
 * fields: a successful code send records isBankSupport and porder_id, and submit will not proceed
 * without them. Either submission closes the screen only on status 200.
 */
package com.cylaria.xhlx.ui.activity.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.bean.main.UserRealNameInfoBean;
import com.cylaria.xhlx.presenter.activity.authentication.RealNameAuthenticationPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.utils.RegularExpressionUtil;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.cylaria.xhlx.utils.widget.ChangeSMSCodeTimeUtil;
import com.landetro.utilslibs.util.SPUtil;

//实名认证
public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private EditText mNameEditText, mIdCardEditText, mBankNumEditText, mPhoneEditText, mSmsCodeET;
    private RealNameAuthenticationPresenter mPresenter;
    private TextView mSendSmsCodeTV;
    private Button mSubmitButton;
    /**
     * Written only by sendCodeSmsSuccess; it is true only after a code send returned status 200,
     * and submit checks it.
     */
    private boolean isBankSupport = false;
    /**
     * Read from shared preferences; when it is empty, no prefill query, code send or submit
     * reaches the presenter.
     */
    private String uid;
    /**
     * Order id from a successful code send, passed back with the SMS code on submit; reset to null
     * when a send fails.
     */
    private String porder_id;
    /**
     * Either "band" or "add", and it picks which presenter call submit makes; a null intent leaves
     * "band" but sets no title.
     */
    private String bandBankCardType = "band";

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public void initPresenter() {
        // The presenter gets this activity as its view, so its results arrive at the public
        // callbacks below.
        mPresenter = new RealNameAuthenticationPresenter(this);
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        mNameEditText = (EditText) findViewById(R.id.real_name_authentication_name_et);
        mIdCardEditText = (EditText) findViewById(R.id.real_name_authentication_id_card_et);
        mBankNumEditText = (EditText) findViewById(R.id.real_name_authentication_bank_num_et);
        mPhoneEditText = (EditText) findViewById(R.id.real_name_authentication_phone_et);
        mSmsCodeET = (EditText) findViewById(R.id.real_name_authentication_sms_code_et);
        mSendSmsCodeTV = (TextView) findViewById(R.id.real_name_authentication_sms_code_send_tv);
        mSendSmsCodeTV.setOnClickListener(this);
        findViewById(R.id.real_name_authentication_support_bank_tv).setOnClickListener(this);
        mSubmitButton = (Button) findViewById(R.id.real_name_authentication_submit_bt);
        mSubmitButton.setOnClickListener(this);
        // uid must be loaded before initIntent, because "add" mode calls initUserRealNameData,
        // which skips the query when uid is empty.
        initSpConfig();
        initIntent();
    }

    // 获取Sp中的用户信息参数
    private void initSpConfig() {
        uid = SPUtil.getString(RealNameAuthenticationActivity.this, "uid");
    }

    // 获取intent传值参数
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("band_bank_card_type");
            // Any value other than exactly "add", including null or empty, falls back to real-name
            // mode.
            if (!StringUtil.isEmpty(data) && data.equals("add")) {
                bandBankCardType = data;
                setTitle("添加银行卡");
                initUserRealNameData();
            } else {
                bandBankCardType = "band";
                setTitle("实名认证");
            }
        }
    }

    // 获取用户Uid后获取用户实名信息
    private void initUserRealNameData() {
        if (!StringUtil.isEmpty(uid)) {
            loadingDialogShow();
            mPresenter.queryUserRealNameInfo(uid);
        }
    }

    // 查询用户实名信息成功返回值
    public void queryUserRealNameInfoSuccess(UserRealNameInfoBean bean) {
        loadingDialogSuccess();
        if (bean != null) {
            String mobile = bean.getBank_mobile();
            String idcard = bean.getIdcard();
            String username = bean.getUsername();
            // Only non-empty values overwrite the form, so text the user already typed stays when
            // the server leaves a field blank.
            if (!StringUtil.isEmpty(username)) {
                mNameEditText.setText(username);
            }
            if (!StringUtil.isEmpty(mobile)) {
                mPhoneEditText.setText(mobile);
            }
            if (!StringUtil.isEmpty(idcard)) {
                mIdCardEditText.setText(idcard);
            }

            // Focus goes to the bank card field, the one field the prefill never fills.
            mBankNumEditText.setFocusable(true);
            mBankNumEditText.requestFocus();
            mBankNumEditText.setFocusableInTouchMode(true);
        }
    }

    // 发送短信验证码成功返回值
    public void sendCodeSmsSuccess(StatusAndMessageBean bean) {
        int status = bean.getStatus();
        loadingDialogSuccess();
        // Any other status, for example 400, clears both fields, so a later failed send cannot
        // reuse an earlier order id.
        if (status == 200) {
            isBankSupport = true;
            porder_id = bean.getP4_orderId();
        } else {
            isBankSupport = false;
            porder_id = null;
        }
    }

    // 实名认证提交返回值
    public void realNameAuthentication(StatusAndMessageBean bean) {
        int status = bean.getStatus();
        // On a non-200 status the screen stays open with the form intact for another try; the
        // loading dialog is dismissed either way.
        if (status == 200) {
            finish();
        }
        loadingDialogSuccess();
    }

    // 添加银行卡返回值
    public void addUserBankCardInfo(StatusAndMessageBean bean) {
        int status = bean.getStatus();
        if (status == 200) {
            finish();
        }
        loadingDialogSuccess();
    }

    // 验证银行卡返回值
    public void bankCodeQuery(StatusAndMessageBean bean) {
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

    @Override
    public void onClick(View v) {
        // All four inputs are read untrimmed on every click, even for the supported-bank link,
        // which ignores them; only the SMS code is trimmed.
        String phone = mPhoneEditText.getText().toString();
        String name = mNameEditText.getText().toString();
        String idCard = mIdCardEditText.getText().toString();
        String cardNum = mBankNumEditText.getText().toString();
        switch (v.getId()) {
            case R.id.real_name_authentication_sms_code_send_tv:
                if (StringUtil.isEmpty(name)) {
                    Utils.showShort(this, "请输入真实姓名！");
                    return;
                }
                if (!RegularExpressionUtil.vertifyIdCard(idCard)) {
                    Utils.showShort(this, "请输入正确的身份证号！");
                    return;
                }
                if (!RegularExpressionUtil.vertifyPhone(phone)) {
                    Utils.showShort(this, "请输入正确的手机号！");
                    return;
                }
                // Only the length is checked: "123456789" (9 characters) is rejected and
                // "1234567890" passes; there is no digit check here.
                if (StringUtil.isEmpty(cardNum) || cardNum.length() < 10) {
                    Utils.showShort(this, "请输入正确的银行卡号！");
                    return;
                }
                // With an empty uid all the checks pass but no request is made and no message is
                // shown.
                if (!StringUtil.isEmpty(uid)) {
                    loadingDialogShow();
                    // The countdown on the send button starts when the request goes out, not when
                    // its result arrives.
                    ChangeSMSCodeTimeUtil.changeSMSCodeTime(mSendSmsCodeTV);
                    mPresenter.authenticationRealNameSendSmsCode(uid, name, phone, idCard, cardNum);
                }
                break;
            case R.id.real_name_authentication_submit_bt:
                // The four field checks from the code send run again, because the fields may have
                // changed after the code was sent.
                String smsCode = mSmsCodeET.getText().toString().trim();
                if (StringUtil.isEmpty(name)) {
                    Utils.showShort(this, "请输入真实姓名！");
                    return;
                }
                if (!RegularExpressionUtil.vertifyIdCard(idCard)) {
                    Utils.showShort(this, "请输入正确的身份证号！");
                    return;
                }
                if (!RegularExpressionUtil.vertifyPhone(phone)) {
                    Utils.showShort(this, "请输入正确的手机号！");
                    return;
                }
                if (StringUtil.isEmpty(cardNum) || cardNum.length() < 10) {
                    Utils.showShort(this, "请输入正确的银行卡号！");
                    return;
                }
                if (StringUtil.isEmpty(smsCode)) {
                    Utils.showShort(this, "请输入正确的验证码！");
                    return;
                }
                // This blocks submit when no code was sent or the last send did not return status
                // 200.
                if (!isBankSupport) {
                    Utils.showShort(this, "该银行卡暂不支持！");
                    return;
                }
                // With an empty porder_id nothing is submitted and no message is shown.
                if (!StringUtil.isEmpty(uid) && !StringUtil.isEmpty(porder_id)) {
                    loadingDialogShow();
                    // "add" adds a card for an already verified user, and "band" runs first-time
                    // real-name verification with the card.
                    if (bandBankCardType.equals("add")) {
                        mPresenter.addUserBankCardInfo(uid, name, phone, idCard, cardNum, porder_id, smsCode);
                    } else if (bandBankCardType.equals("band")) {
                        mPresenter.authenticationOne(uid, name, phone, idCard, cardNum, porder_id, smsCode);
                    }
                }
                break;
            case R.id.real_name_authentication_support_bank_tv:
                // 获取支持的银行卡列表
                Intent intent = new Intent(this, LoadWebViewActivity.class);
                intent.putExtra("htmlUrl", "https://m.lender.example/index/bankname?source=1");
                startActivity(intent);
            default:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_real_name_authentication;
    }
}
