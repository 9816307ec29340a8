/*
 * Collects free-text feedback and submits it through OpinionFeedBackPresenter together with the
 * stored user id. initPresenter creates the presenter, initView binds the input and the submit
 * button, and onClick checks the text, shows the loading dialog and calls opinionFeedback.
 * feedbackSuccess is the public success path: it closes loading and shows a thank-you prompt whose
 * buttons both close the page.
 */
package com.cylaria.xhlx.ui.activity.other;

import android.view.View;
import android.widget.EditText;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.presenter.activity.other.OpinionFeedBackPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.widget.PromptDialog;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.landetro.utilslibs.util.SPUtil;

/**
 * 意见反馈页面
 */
public class OpinionFeedBackActivity extends BaseActivity implements View.OnClickListener {
    //意见反馈输入框
    private EditText mEditText;
    //信息提示框
    private PromptDialog dialog;
    //P层
    private OpinionFeedBackPresenter mPresenter;

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public int getLayout() {
        // The status bar is set up here, before the layout id is returned: reset, keyboard
        // handling on, fitted to system windows, themed blue with dark font.
        mImmersionBar.reset();
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.theme_blue);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
        return R.layout.activity_opinion_feedback;
    }

    @Override
    public void initPresenter() {
        mPresenter = new OpinionFeedBackPresenter(this);
    }

    @Override
    public void initView() {
        setTitle("意见反馈");
        setTitleLeftBack(true,this);
        mEditText = (EditText) findViewById(R.id.opinion_feedback_input_et);
        findViewById(R.id.opinion_feedback_submit_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimming first means input made only of spaces counts as empty and gets the toast
        // instead of a request.
        String content = mEditText.getText().toString().trim();
        if(StringUtil.isEmpty(content)){
            Utils.showShort(this,"反馈的内容不能为空");
            return;
        }
        String uid = SPUtil.getString(OpinionFeedBackActivity.this,"uid");
        // When no uid is stored this returns quietly, before any loading dialog is shown.
        if (uid == null)return;
        loadingDialogShow();
        mPresenter.opinionFeedback(uid,content);
    }


    /**
     * 意见反馈成功操作
     */
    public void feedbackSuccess(){
        // Closes the loading dialog opened in onClick before the prompt appears.
        loadingDialogSuccess();
        // Both dialog buttons finish the activity, so confirming or cancelling the thank-you
        // prompt leaves the page.
        dialog = new PromptDialog(this, new PromptDialog.PromptDialogListener() {
            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void confirm() {
                finish();
            }
        });
        dialog.updata("知道了","感谢您的反馈我们会再第一时间处理的噢~");
        dialog.show();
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
