/*
 * Changes the password of the logged-in user. On submit it reads the old, new and confirmation
 * fields, checks them in order, and stops at the first failure with a toast. It then reads "uid",
 * which LoginActivity stores, and sends everything to ModifyPassWordPresenter.
 * modifyPasswordSuccess shows a prompt whose two buttons both close this screen and open
 * LoginActivity.
 */
package com.cylaria.xhlx.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.presenter.activity.user.ModifyPassWordPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.widget.PromptDialog;
import com.cylaria.xhlx.utils.RegularExpressionUtil;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.landetro.utilslibs.util.SPUtil;

/**
 * 修改密码页面
 */
public class ModifyPassWordActivity extends BaseActivity implements View.OnClickListener {
    private EditText mOldPassWordEditText;
    private EditText mNewPassWordEditText;
    private EditText mRenewPassWordEditText;
    private ModifyPassWordPresenter mPresenter;

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public void initPresenter() {
        mPresenter = new ModifyPassWordPresenter(this);
    }

    @Override
    public void initView() {
        setTitle("修改密码");
        setTitleLeftBack(true, this);
        mOldPassWordEditText = (EditText) findViewById(R.id.modify_password_1_ed);
        mNewPassWordEditText = (EditText) findViewById(R.id.modify_password_2_ed);
        mRenewPassWordEditText = (EditText) findViewById(R.id.modify_password_3_ed);
        findViewById(R.id.modify_password_submit_bt).setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_modify_password;
    }


    /**
     * Kept as a field so the listener callbacks can dismiss it. It is assigned before show, so the
     * callbacks never see null.
     */
    private PromptDialog dialog;

    public void modifyPasswordSuccess() {
        loadingDialogSuccess();
        // cancel and confirm act the same way: dismiss the dialog, finish, and go to login.
        dialog = new PromptDialog(this, new PromptDialog.PromptDialogListener() {
            @Override
            public void cancel() {
                dialog.dismiss();
                finish();
                startActivity(new Intent(ModifyPassWordActivity.this, LoginActivity.class));
            }

            @Override
            public void confirm() {
                dialog.dismiss();
                finish();
                startActivity(new Intent(ModifyPassWordActivity.this, LoginActivity.class));
            }
        });
        dialog.updata("知道了", "密码修改成功，请重新登录");
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.modify_password_submit_bt) {
            String oldPassWord = mOldPassWordEditText.getText().toString().trim();
            // Each cursor is placed at the trimmed length. With trailing spaces it lands before
            // them, and it never goes past the text's end.
            mOldPassWordEditText.setSelection(oldPassWord.length());
            String newPassWord = mNewPassWordEditText.getText().toString().trim();
            mNewPassWordEditText.setSelection(newPassWord.length());
            String renewPassWord = mRenewPassWordEditText.getText().toString().trim();
            mRenewPassWordEditText.setSelection(renewPassWord.length());
            if (StringUtil.isEmpty(oldPassWord)) {
                Utils.showShort(this, "请输入原密码");
                return;
            }
            if (StringUtil.isEmpty(newPassWord)) {
                Utils.showShort(this, "请输入新密码");
                return;
            }
            // The old password is only checked for being empty. Only the new password must pass
            // checkPassword.
            if (!RegularExpressionUtil.checkPassword(newPassWord)) {
                Utils.showShort(this, "请正确的密码");
                return;
            }
            if (StringUtil.isEmpty(renewPassWord)) {
                Utils.showShort(this, "请确认新密码");
                return;
            }
            // Both values are trimmed before the compare, so "abc123 " and "abc123" count as
            // equal.
            if (!newPassWord.equals(renewPassWord)) {
                Utils.showShort(this, "两次密码不一致");
                return;
            }
            String userId = SPUtil.getString(this, "uid");
            // If no uid was stored, the click does nothing and shows no message.
            if (userId == null) {
                return;
            }
            loadingDialogShow();
            // renewPassWord is sent too, although at this point it always equals newPassWord.
            mPresenter.modifyPassword(userId, oldPassWord, newPassWord, renewPassWord);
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
