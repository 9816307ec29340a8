/*
 * Lets the user verify an email address by requesting a code and then submitting it through
 * EmailAuthenticationPresenter. The uid read from SPUtil in initView is sent with both requests.
 * While the user types the address, the box suggests completions from a fixed domain list until an
 * '@' is typed. A send-code click shows loading and calls emailVerifySendCode, and
 * sendEmailCodeSuccess then closes the loading dialog and hands the send view to
 * ChangeSMSCodeTimeUtil. A submit click calls emailVerify, and emailVerifySuccess closes the
 * screen.
 */
package com.cylaria.xhlx.ui.activity.authentication;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.presenter.activity.authentication.EmailAuthenticationPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.widget.PromptDialog;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.cylaria.xhlx.utils.widget.ChangeSMSCodeTimeUtil;
import com.landetro.utilslibs.util.SPUtil;

/**
 * 邮箱认证页面
 */
public class EmailAuthenticationActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * 用户 UID
     */
    private String uid;

    private EmailAuthenticationPresenter mPresenter;

    /**
     * 邮箱输入框下拉自动完成
     */
    private AutoCompleteTextView mEmailATV;

    /**
     * 发送邮箱验证码
     */
    private TextView sendEmailCodeTextView;

    /**
     * 邮箱验证码输入框
     */
    private EditText mEmailCodeEditText;

    /**
     * 提示弹框
     */
    private PromptDialog dialog;

    @Override
    public int getLayout() {
        return R.layout.activity_email_authentication;
    }

    /**
     * Returns the field that initPresenter assigns, so it yields null until initPresenter has run.
     */
    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public void initPresenter() {
        mPresenter = new EmailAuthenticationPresenter(this);
    }

    @Override
    public void initView() {
        setTitle("邮箱认证");
        setTitleLeftBack(true, this);

        mEmailATV =
                (AutoCompleteTextView) findViewById(R.id.authentication_email_atv);
        initAAutoCompleteTextView();

        sendEmailCodeTextView =
                (TextView) findViewById(R.id.authentication_email_1_tv);
        sendEmailCodeTextView.setOnClickListener(this);

        mEmailCodeEditText =
                (EditText) findViewById(R.id.authentication_email_2_et);

        findViewById(R.id.authentication_email_2_iv).setOnClickListener(this);
        findViewById(R.id.authentication_email_submit_bt)
                .setOnClickListener(this);

        // The uid is read once here, unlike screens that reread it in onStart.
        initSpConfig();
    }

    /**
     * A missing uid leaves the field null; the send-code click then does nothing.
     */
    private void initSpConfig() {
        String uid = SPUtil.getString(this, "uid");
        if (uid != null) {
            this.uid = uid;
        }
    }


    private void initAAutoCompleteTextView() {
        mEmailATV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String inputText = s.toString().trim();
                if (count >= 1 && !inputText.contains("@")) {
                    initAutoCompleteTextViewData(inputText);
                } else {
                    mEmailATV.dismissDropDown();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds ten candidates by appending each domain to the typed prefix. A new adapter replaces
     * the previous one on every keystroke.
     */
    private void initAutoCompleteTextViewData(String s) {
        String[] emailStr = {
                s + "@qq.com", s + "@163.com",
                s + "@126.com", s + "@hotmail.com",
                s + "@yahoo.com", s + "@yahoo.com.cn",
                s + "@live.com", s + "@sohu.com",
                s + "@sina.com", s + "@gmail.com"
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_dropdown_item_1line, emailStr);
        mEmailATV.setAdapter(adapter);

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
     * 接口回调 - 成功发送邮箱验证码
     */
    public void sendEmailCodeSuccess() {
        // Closes the loading dialog shown by the send-code click before handing the send view to
        // ChangeSMSCodeTimeUtil.
        loadingDialogSuccess();
        ChangeSMSCodeTimeUtil.changeSMSCodeTime(sendEmailCodeTextView);
    }

    /**
     * 邮箱验证成功。
     */
    public void emailVerifySuccess() {
        loadingDialogSuccess();
        finish();
    }

    @Override
    public void onClick(View v) {
        // The address is read on every click, before the switch picks the clicked view.
        String email = mEmailATV.getText().toString().trim();
        switch (v.getId()) {
            case R.id.authentication_email_2_iv:
                // The callbacks use the dialog field, which is assigned before show(), so a button
                // press dismisses this dialog. Confirm and cancel do the same thing.
                dialog = new PromptDialog(this,
                        new PromptDialog.PromptDialogListener() {

                            @Override
                            public void confirm() {
                                dialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                                dialog.dismiss();
                            }
                        });
                dialog.updata("邮箱验证一天限制三次，请填写正确的电子邮箱地址，邮箱验证码如果没有收到，可能是发送到您的邮箱垃圾箱中。");

                dialog.show();
                break;
            case R.id.authentication_email_submit_bt:

                String emailCode = mEmailCodeEditText.getText().toString().trim();

                // The address check only needs a non-empty value containing '@', so "a@" passes.
                if (StringUtil.isEmpty(email) || !email.contains("@")) {
                    Utils.showShort(this, "请输入正确的邮箱地址");
                    return;
                }
                if (StringUtil.isEmpty(emailCode)) {
                    Utils.showShort(this, "请输入邮箱验证码");
                    return;
                }
                // The loading dialog stays open until a presenter callback closes it; on success,
                // emailVerifySuccess closes this screen.
                loadingDialogShow();
                mPresenter.emailVerify(uid, email, emailCode);
                break;

            case R.id.authentication_email_1_tv:
                if (StringUtil.isEmpty(email) || !email.contains("@")) {
                    Utils.showShort(this, "请输入正确的邮箱地址");
                    return;
                }

                // With an empty uid, no request is sent and no message is shown.
                if (!StringUtil.isEmpty(uid)) {
                    loadingDialogShow();
                    mPresenter.emailVerifySendCode(uid, email);
                }
                break;
            default:
                break;
        }

    }

}
