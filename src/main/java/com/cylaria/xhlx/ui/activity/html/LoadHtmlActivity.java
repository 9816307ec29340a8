package com.cylaria.xhlx.ui.activity.html;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.authentication.AuthenticationColumnActivity;

/**
 * Shows an HTML string passed in the intent and closes once the page reaches a sign-result URL.
 * isSuccess decides where goBackFinish sends the user.
 */
public class LoadHtmlActivity extends BaseActivity {
    private WebView mWebView;
    private String htmlData;
    private String fromActivity;
    private boolean isSuccess = false;

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return null;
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
    public int getLayout() {
        return R.layout.activity_load_html;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackFinish();
            }
        });
        mWebView = (WebView) findViewById(R.id.load_html_wv);
        initIntent();
        initWebView();
    }

    /**
     * Both extras may be null. A null htmlData leaves the WebView blank, and a null fromActivity
     * makes goBackFinish just finish.
     */
    private void initIntent() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            htmlData = mIntent.getStringExtra("htmlData");
            fromActivity = mIntent.getStringExtra("fromActivity");
        }
    }

    private void initWebView() {
        // The loading dialog opened here is closed in onPageFinished, so the two calls must stay
        // paired.
        loadingDialogShow();
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Network images stay blocked until onPageFinished re-enables them, so text renders first.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingSuccess();
                mWebView.getSettings().setBlockNetworkImage(false);
                // The same URL check runs here and in shouldOverrideUrlLoading. A result URL
                // reached by direct load is caught here; one reached by navigation is caught there
                // and not loaded, so goBackFinish runs once.
                if (url.contains("Xhapi/Receive/signsuccess")) {
                    isSuccess = true;
                    goBackFinish();
                } else if (url.contains("Xhapi/Receive/signerror")) {
                    isSuccess = false;
                    goBackFinish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A result URL is handled here and not loaded, so onPageFinished does not see it
                // again.
                if (url.contains("Xhapi/Receive/signsuccess")) {
                    isSuccess = true;
                    goBackFinish();
                    return true;
                } else if (url.contains("Xhapi/Receive/signerror")) {
                    isSuccess = false;
                    goBackFinish();
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        // A null base URL gives the loaded markup no origin, so relative links and resources in
        // htmlData will not resolve.
        if (htmlData != null) {
            mWebView.loadDataWithBaseURL(null, htmlData, "text/html", null, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            goBackFinish();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBackFinish();
            return true;
        }

        // If it wasn't the Back key, bubble up to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

    private void goBackFinish() {
        // Only the "realNameActivity" caller is handled specially. For any other value, including
        // null, the activity just finishes.
        if ("realNameActivity".equals(fromActivity)) {//在实名认证签约流程，返回时要回调到认证栏目
            // On success the authentication column screen is opened before this activity finishes.
            // On failure the activity just finishes and returns to the previous screen.
            if (isSuccess) {
                Intent intent = new Intent(LoadHtmlActivity.this, AuthenticationColumnActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
