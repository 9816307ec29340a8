/*
 * Shows the stored phone number and offers password change and logout, reading and writing login
 * state through SPUtil with no presenter. initView binds the two clickable rows to onClick, which
 * either opens ModifyPassWordActivity or asks for confirmation before logging out.
 */
package com.cylaria.xhlx.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.widget.ChoosePromptDialog;
import com.cylaria.xhlx.ui.widget.PromptDialog;
import com.cylaria.xhlx.utils.StringUtil;
import com.landetro.utilslibs.util.SPUtil;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView mPhoneTextView;

    /**
     * Returns null and initPresenter is empty, since this screen only touches SPUtil.
     */
    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_setting;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setTitle("设置");
        setTitleLeftBack(true, this);

        mPhoneTextView = (TextView) findViewById(R.id.user_setting_phone_tv);

        findViewById(R.id.user_setting_password).setOnClickListener(this);
        findViewById(R.id.user_setting_exit_login_bt).setOnClickListener(this);

        // Called after findViewById so mPhoneTextView is already assigned.
        initData();
    }

    private void initData() {
        String mobile = SPUtil.getString(this, "user_name");
        // An empty stored name leaves the layout's own text in place.
        if (!StringUtil.isEmpty(mobile)) {
            mPhoneTextView.setText(mobile);
        }
    }

    /**
     * Confirming overwrites the four login keys, opens LoginActivity and finishes this screen;
     * cancelling does nothing and leaves the user logged in.
     */
    private void exitLogin() {
        new ChoosePromptDialog(this, new PromptDialog.PromptDialogListener() {

            @Override
            public void confirm() {
                // Keys are cleared before LoginActivity starts, so that screen reads the
                // logged-out values.
                SPUtil.put(UserSettingActivity.this, "ISLOGIN", false);
                SPUtil.put(UserSettingActivity.this, "user_name","");
                SPUtil.put(UserSettingActivity.this, "user_password","");
                SPUtil.put(UserSettingActivity.this, "uid", null);
                Intent intent = new Intent(UserSettingActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void cancel() {

            }
        }).update("取消", "确认", "您将退出登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_setting_password:
                startActivity(new Intent(UserSettingActivity.this, ModifyPassWordActivity.class));
                break;
            case R.id.user_setting_exit_login_bt:
                exitLogin();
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
