/*
 * Collects a phone number, SMS code, password (twice) and an optional invitation code, checks them
 * locally, and hands them to RegisterPresenter, which sends the SMS and performs the registration.
 * initView attaches this activity as listener to every clickable view and to both checkboxes, so
 * onClick and onCheckedChanged dispatch by view id. The presenter reports back through
 * setVerificationCode and registerSuccess. isAgree is the state shared between the agreement
 * checkbox and the submit path, and mPresenter must be assigned in initPresenter before any send
 * or submit click reaches it.
 */
package com.cylaria.xhlx.ui.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.presenter.activity.user.RegisterPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.utils.RegularExpressionUtil;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.cylaria.xhlx.utils.widget.ChangeSMSCodeTimeUtil;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CheckBox.OnCheckedChangeListener {

    /**
     * Assigned only in initPresenter; createPresenter returns whatever it holds at the moment it
     * is called.
     */
    private RegisterPresenter mPresenter;

    private EditText mPhoneEditText;
    /**
     * Displays the image delivered through setVerificationCode.
     */
    private ImageView mVerifyImageView;
    private EditText mSmsCodeEditText;
    /**
     * After each accepted send request this view is handed to
     * ChangeSMSCodeTimeUtil.changeSMSCodeTime.
     */
    private TextView mSendSmsCodeTextView;
    private EditText mPassWordEditText;
    private EditText mPassWordAgainEditText;
    private EditText mInvitationEditText;

    //判断是否同意注册协议
    private boolean isAgree = false;

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_register;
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
    public void initPresenter() {
        mPresenter = new RegisterPresenter(this);
    }

    @Override
    public void initView() {
        setTitle("注册");
        setTitleLeftBack(true, this);

        mPhoneEditText = (EditText) findViewById(R.id.register_phone_et);

        mVerifyImageView = (ImageView) findViewById(R.id.register_user_verify_code_iv);
        mVerifyImageView.setOnClickListener(this);

        mSmsCodeEditText = (EditText) findViewById(R.id.register_sms_code_et);
        mSendSmsCodeTextView = (TextView) findViewById(R.id.register_sms_code_send_tv);
        mSendSmsCodeTextView.setOnClickListener(this);

        mPassWordEditText = (EditText) findViewById(R.id.register_password_et);
        mPassWordAgainEditText = (EditText) findViewById(R.id.register_password_again_et);
        // Kept as a local because only its listener matters after setup; it toggles whether the
        // first password field shows plain text.
        CheckBox isDisPlayCheckBox = (CheckBox) findViewById(R.id.register_password_isDisPlay_cb);
        isDisPlayCheckBox.setOnCheckedChangeListener(this);

        mInvitationEditText = (EditText) findViewById(R.id.register_invitation_et);

        CheckBox agreeCheckBox = (CheckBox) findViewById(R.id.register_agree_cb);
        agreeCheckBox.setOnCheckedChangeListener(this);
        // Checked after the listener is attached so that, when this changes the box's state,
        // onCheckedChanged copies true into isAgree and agreement is the default.
        agreeCheckBox.setChecked(true);

        findViewById(R.id.register_agreement_1_tv).setOnClickListener(this);
        findViewById(R.id.register_agreement_2_tv).setOnClickListener(this);
        findViewById(R.id.register_submit_bt).setOnClickListener(this);
    }

    /**
     * The phone is read and trimmed before dispatch so every branch uses the same value;
     * setSelection puts the cursor at the trimmed length, so " 138" (4 chars) trims to "138" and
     * leaves the cursor before the last character.
     */
    @Override
    public void onClick(View v) {
        String phone = mPhoneEditText.getText().toString().trim();
        mPhoneEditText.setSelection(phone.length());
        switch (v.getId()) {
            case R.id.register_agreement_1_tv: //注册协议
                // Both agreement entries open LoadWebViewActivity, which receives the page address
                // under the extra key "htmlUrl".
                Intent agreement1Intent = new Intent(RegisterActivity.this, LoadWebViewActivity.class);
                agreement1Intent.putExtra("htmlUrl", "http://m.lender.example/index/protacal.html?source=1");
                startActivity(agreement1Intent);
                break;
            case R.id.register_agreement_2_tv: //个人信息服务协议
                Intent agreement2Intent = new Intent(RegisterActivity.this, LoadWebViewActivity.class);
                agreement2Intent.putExtra("htmlUrl", "http://m.lender.example/index/protacalone.html?source=1");
                startActivity(agreement2Intent);
                break;
            case R.id.register_sms_code_send_tv: //发送验证码
                // The empty check comes first, so vertifyPhone is never called with an empty
                // string; the return skips both the request and the countdown.
                if (StringUtil.isEmpty(phone) || !RegularExpressionUtil.vertifyPhone(phone)) {
                    Utils.showShort(this, "请输入正确的手机号");
                    return;
                }
                mPresenter.sendRegisterSms(phone);
                // The countdown starts right after the request is issued, without waiting for any
                // presenter result.
                ChangeSMSCodeTimeUtil.changeSMSCodeTime(mSendSmsCodeTextView);
                break;
            case R.id.register_submit_bt: //注册
                String password = mPassWordEditText.getText().toString().trim();
                mPassWordEditText.setSelection(password.length());
                String passwordAgain = mPassWordAgainEditText.getText().toString().trim();
                String code = mSmsCodeEditText.getText().toString().trim();
                mSmsCodeEditText.setSelection(code.length());
                String invitation = mInvitationEditText.getText().toString().trim();
                mInvitationEditText.setSelection(invitation.length());

                // Checks run in fixed order (phone, code, password, agreement); the first failure
                // shows a single toast and returns, so one tap yields at most one message.
                if (!RegularExpressionUtil.vertifyPhone(phone)) {
                    Utils.showShort(this, "请输入正确的手机号");
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    Utils.showShort(this, "请输入正确的短信验证码");
                    return;
                }
                // The password rule lives in checkPassword; the toast asks for at least six
                // characters.
                if (StringUtil.isEmpty(password) || !RegularExpressionUtil.checkPassword(password)) {
                    Utils.showShort(this, "请输入不低于六位数的密码");
                    return;
                }
                // A blank invitation, such as "   " which trims to "", is sent as "0", so the
                // presenter always receives a non-empty value.
                if (StringUtil.isEmpty(invitation)) {
                    invitation = "0";
                }
                if (!isAgree) {
                    Utils.showShort(this, "请同意注册协议！");
                    return;
                }
                // The loading dialog opened here is closed by registerSuccess; passwordAgain and
                // the platform tag "android" go straight to the presenter.
                loadingDialogShow();
                mPresenter.userRegister(phone, code, password, invitation, passwordAgain, "android");
                break;
        }
    }

    /**
     * 设置验证码
     */
    public void setVerificationCode(Bitmap bitmap) {
        // A null bitmap leaves whatever image is already shown.
        if (bitmap != null) {
            mVerifyImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 注册结果
     */
    public void registerSuccess(String user, String password) {
        // The arguments are not used; after closing the dialog it opens LoginActivity and
        // finishes, so Back does not return to the form.
        loadingDialogSuccess();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * checkBox 点击事件
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both checkboxes share this listener, so the view id picks the branch.
        switch (buttonView.getId()) {
            case R.id.register_agree_cb: //同意注册协议
                isAgree = isChecked;
                break;
            case R.id.register_password_isDisPlay_cb: //显示与隐藏密码
                // Changing the transformation method moves the cursor, so both branches put it
                // back at the end of the text; only the first password field is toggled.
                if (isChecked) {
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
