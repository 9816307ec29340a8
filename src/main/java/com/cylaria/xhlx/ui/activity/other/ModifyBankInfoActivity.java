/*
 * Form for entering bank card details: real name, ID number, card number and phone. Submitting
 * checks the fields in a fixed order and stops with a toast at the first failure. Only when every
 * check passes and both uid and bankCode are set does it show the loading dialog. A TextWatcher on
 * the card number clears bankCode and isBankSupport while fewer than 15 characters are typed. A
 * "supported banks" link opens the bank list page in LoadWebViewActivity. No presenter is created
 * for this screen.
 */
package com.cylaria.xhlx.ui.activity.other;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.utils.RegularExpressionUtil;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.landetro.utilslibs.util.SPUtil;

/**
 * 修改或添加银行卡信息
 */
public class ModifyBankInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mNameTextView;
    private TextView mIdCardTextView;
    private EditText mBankNumEditText;
    private TextView mBankBelongTextView;
    private EditText mPhoneEditText;
    /**
     * Read by initSpConfig before the views are wired, so both the watcher and submit can check
     * it.
     */
    private String uid;
    /**
     * Cleared by the watcher whenever the card number is shorter than 15 characters; submit
     * rejects the card while it is empty.
     */
    private String bankCode;
    /**
     * Also reset by the watcher; submit shows the "not supported" toast while it is false.
     */
    private boolean isBankSupport = false;

    @Override
    public void initView() {
        // Loads uid first, so it is available before the watcher can fire.
        initSpConfig();
        mNameTextView = (TextView) findViewById(R.id.modify_bank_info_name_tv);
        mIdCardTextView = (TextView) findViewById(R.id.modify_bank_info_idCard_tv);
        mBankNumEditText = (EditText) findViewById(R.id.modify_bank_info_bank_num_et);
        mBankBelongTextView = (TextView) findViewById(R.id.modify_bank_info_bank_belong_tv);
        mPhoneEditText = (EditText) findViewById(R.id.modify_bank_info_phone_et);
        findViewById(R.id.modify_bank_info_support_bank_tv).setOnClickListener(this);
        final Button mSubmitButton =  (Button) findViewById(R.id.modify_bank_info_submit_bt);
        mSubmitButton.setOnClickListener(this);
        mBankNumEditText.addTextChangedListener(mTextWatcher);
    }

    /**
     * 初始化sp配置文件
     */
    private void initSpConfig(){
        uid = SPUtil.getString(this, "uid");
    }

    @Override
    public void onClick(View view) {
        final Intent mIntent;
        switch (view.getId()){
            case R.id.modify_bank_info_submit_bt:
                final String name = mNameTextView.getText().toString();
                final String idCard = mIdCardTextView.getText().toString();
                final String bankNum = mBankNumEditText.getText().toString();
                final String phone = mPhoneEditText.getText().toString();
                // Checks run name, ID number, card number with bankCode, bank support, then phone;
                // only the first failing check shows its toast.
                if(StringUtil.isEmpty(name)){
                    Utils.showShort(this, "请输入真实姓名！");
                    return;
                }else if(!RegularExpressionUtil.vertifyIdCard(idCard)){
                    Utils.showShort(this, "请输入正确的身份证号！");
                    return;
                }else if(StringUtil.isEmpty(bankCode) || !RegularExpressionUtil.isBankCard(bankNum)){
                    Utils.showShort(this, "请输入正确的银行卡号！");
                    return;
                }else if(!isBankSupport){
                    Utils.showShort(this, "该银行卡暂不支持！");
                    return;
                }else if(!RegularExpressionUtil.vertifyPhone(phone)){
                    Utils.showShort(this, "请输入正确的手机号！");
                    return;
                }
                // An empty uid ends the submit silently, with no toast.
                if(StringUtil.isEmpty(uid) || StringUtil.isEmpty(bankCode) ){
                    return;
                }else{
                    loadingDialogShow();
                }
                break;
            case R.id.modify_bank_info_support_bank_tv:
                mIntent = new Intent(this, LoadWebViewActivity.class);
                mIntent.putExtra("htmlUrl", "https://m.lender.example/index/bankname?source=1");
                startActivity(mIntent);
                break;
        }
    }

    /**
     * 银行卡号输入监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged receives the whole text on every edit, deletions included: at 14
            // characters both fields are cleared, and the 15th character moves into the else
            // branch.
            if(s.length() < 15){
                bankCode = null;
                isBankSupport = false;
            }else{
                final String bankNum = s.toString();
                // With 15 or more characters bankNum cannot be empty, so the toast appears only
                // when uid is empty.
                if(StringUtil.isEmpty(uid) || StringUtil.isEmpty(bankNum)){
                    Utils.showShort(ModifyBankInfoActivity.this, "请输入正确的银行卡号");
                }
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };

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
    public BasePresenter<IBaseView> createPresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_modify_bank_info;
    }

    @Override
    public void initPresenter() {

    }
}
