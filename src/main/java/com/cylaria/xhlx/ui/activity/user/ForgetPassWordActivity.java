/*
 * Runs the password-recovery screen, where the user enters a phone number, asks for an SMS code,
 * then submits that code with a new password. Each button click checks its input locally before
 * calling ForgetPassWordPresenter. createPresenter returns whatever mPresenter holds, which is
 * null until initPresenter has run. passWordResetSuccess closes the loading dialog and saves the
 * phone under "user_name", the key LoginActivity.initSpConfig pre-fills from. It then replaces
 * this screen with LoginActivity.
 */
package com.cylaria.xhlx.ui.activity.user;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.gyf.barlibrary.ImmersionBar;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.presenter.activity.user.ForgetPassWordPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.utils.RegularExpressionUtil;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.cylaria.xhlx.utils.widget.ChangeSMSCodeTimeUtil;
import com.landetro.utilslibs.util.SPUtil;

public class ForgetPassWordActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ForgetPassWordPresenter mPresenter;
    private EditText mPhoneEditText;
    private EditText mSmsCodeEditText;
    private TextView mSmsCodeTextView;
    private EditText mPassWordEditText;

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        // Returns the field as it is, so it is null if called before initPresenter.
        return mPresenter;
    }

    @Override
    public void initPresenter() {
        mPresenter = new ForgetPassWordPresenter(this);
    }

    @Override
    public void initView() {
        setTitle("找回密码");
        setTitleLeftBack(true, this);
        mPhoneEditText = (EditText) findViewById(R.id.forget_password_phone_et);
        mSmsCodeEditText = (EditText) findViewById(R.id.forget_password_sms_code_et);
        mSmsCodeTextView = (TextView) findViewById(R.id.forget_password_code_send_tv);
        mSmsCodeTextView.setOnClickListener(this);
        mPassWordEditText = (EditText) findViewById(R.id.forget_password_password_et);
        CheckBox display = (CheckBox) findViewById(R.id.forget_password_isDisPlay_cb);
        display.setOnCheckedChangeListener(this);
        findViewById(R.id.forget_password_bt).setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        // Besides returning the layout id, this rebuilds the base class's immersion bar: dark
        // status-bar text on a white status bar, and keyboardEnable so the layout adjusts when the
        // soft keyboard opens.
        mImmersionBar.reset();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.init();
        return R.layout.activity_forget_password;
    }


    public void passWordResetSuccess(String phone) {
        dismissLoadingSuccess();
        // LoginActivity only shows this saved phone when "isFirstLoginSuccess" is already true.
        SPUtil.put(this, "user_name", phone);
        // finish runs before startActivity, so this screen leaves the back stack and Back from the
        // login screen does not return here.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onClick(View v) {
        // The phone is read once for both buttons and trimmed, so spaces around it do not fail the
        // phone check.
        String phone = mPhoneEditText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.forget_password_code_send_tv:
                if (StringUtil.isEmpty(phone) || !RegularExpressionUtil.vertifyPhone(phone)) {
                    Utils.showShort(this, "请输入正确的手机号");
                    return;
                }
                // The resend countdown starts on the text view before the SMS request is sent.
                ChangeSMSCodeTimeUtil.changeSMSCodeTime(mSmsCodeTextView);
                mPresenter.forgetPassWordSMS(phone);
                break;
            case R.id.forget_password_bt:
                String password = mPassWordEditText.getText().toString().trim();
                String smsCode = mSmsCodeEditText.getText().toString().trim();
                if (StringUtil.isEmpty(phone) || !RegularExpressionUtil.vertifyPhone(phone)) {
                    Utils.showShort(this, "请输入正确的手机号");
                    return;
                }
                // The code is only checked for being empty. Its format is not checked.
                if (StringUtil.isEmpty(smsCode)) {
                    Utils.showShort(this, "请输入正确的验证码");
                    return;
                }
                // Uses the same checkPassword rule as ModifyPassWordActivity's new password.
                if (StringUtil.isEmpty(password) || !RegularExpressionUtil.checkPassword(password)) {
                    Utils.showShort(this, "请输入正确的密码");
                    return;
                }
                loadingDialogShow();
                // The screen has one password field, so the same value is sent as both the new
                // password and its confirmation.
                mPresenter.forgetPassWord(phone, smsCode, password, password);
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

    /**
     * 显示/隐藏密码
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.forget_password_isDisPlay_cb:
                if (isChecked) {
                    // Changing the transformation method moves the cursor, so each branch puts it
                    // back at the end of the text.
                    mPassWordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPassWordEditText.setSelection(mPassWordEditText.getText().length());
                } else {
                    mPassWordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPassWordEditText.setSelection(mPassWordEditText.getText().length());
                }
                break;
        }
    }
}
