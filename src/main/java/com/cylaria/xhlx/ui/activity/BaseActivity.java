package com.cylaria.xhlx.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylaria.xhlx.R;
import com.cylaria.xhlx.frame.app.ActivityManager;
import com.cylaria.xhlx.utils.widget.LoadingUtils;
import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.gyf.barlibrary.ImmersionBar;
import com.landetro.utilslibs.ZProgressHUD;

/**
 * Base of every screen: status bar, presenter, content view, the shared title bar and the loading dialog.
 */
public abstract class BaseActivity extends Activity {

    protected ImmersionBar mImmersionBar;

    /**
     * 加载对话框
     */
    private ZProgressHUD mZProgressHUD;

    /**
     * Returns the presenter that initPresenter created; may be null.
     */
    public abstract BasePresenter<IBaseView> createPresenter();

    public abstract void initPresenter();

    public abstract int getLayout();

    public abstract void initView();

    public abstract void loadingDialogShow();

    public abstract void loadingDialogSuccess();

    public abstract void loadingDialogFailure();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the activity manager at creation and removed again in onDestroy.
        ActivityManager.getActivityManager().addActivity(this);
        mImmersionBar = ImmersionBar.with(this);
        // The loading dialog exists before the presenter is set up, so showLoading works from the
        // first presenter call.
        mZProgressHUD = LoadingUtils.setLoading(this);
        initPresenter();
        // Called after initPresenter. Its return value is not kept here.
        createPresenter();
        // The layout is set before initView, because findViewById returns null until a content
        // view exists.
        setContentView(getLayout());
        initView();
    }

    /**
     * 设置标题栏文字
     */
    public void setTitle(String title) {
        View view = findViewById(R.id.title_center_tv);
        // Layouts without a TextView under this id are left unchanged instead of failing.
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    /**
     * 标题栏返回键: shown or hidden; a click closes the given activity.
     */
    public void setTitleLeftBack(boolean show, final Activity activity) {
        View back = findViewById(R.id.title_left_iv);
        if (back == null) {
            return;
        }
        back.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding the back button also removes its listener. A click finishes the activity passed
        // in, which need not be this one.
        back.setOnClickListener(show ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        } : null);
    }

    protected void showLoading() {
        // Showing a dialog on a finishing or destroyed activity fails with a bad window token. The
        // isShowing check turns repeated calls into no-ops.
        if (mZProgressHUD != null && !mZProgressHUD.isShowing() && !isFinishing() && !isDestroyed()) {
            mZProgressHUD.show();
        }
    }

    protected void showProgressDialog() {
        showLoading();
    }

    public void dismissLoadingSuccess() {
        // Dismissing after destruction is skipped, since the dialog's window is already gone.
        if (mZProgressHUD != null && mZProgressHUD.isShowing() && !isDestroyed()) {
            mZProgressHUD.dismiss();
        }
    }

    public void dismissLoadingFailure() {
        if (mZProgressHUD != null && mZProgressHUD.isShowing() && !isDestroyed()) {
            mZProgressHUD.dismissWithFailure();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away, otherwise Android reports a leaked window.
        if (mZProgressHUD != null && mZProgressHUD.isShowing()) {
            mZProgressHUD.dismiss();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // Removed before super.onDestroy, mirroring the registration in onCreate.
        ActivityManager.getActivityManager().removeActivity(this);
        super.onDestroy();
    }
}
