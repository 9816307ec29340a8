/*
 * Runs an operator authorization flow in a web page whose address comes from the "htmlUrl" extra.
 * The WebView is configured before the address is loaded, so its callbacks see the first request.
 * Each URL is logged, and a path that matches the success or error marker shows the matching toast
 * and closes the screen. The same test runs when a navigation is requested and when a page
 * finishes, so a marker reached by a link or by the initial load is caught.
 */
package com.cylaria.xhlx.ui.activity.html;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.utils.Utils;
import com.landetro.utilslibs.util.LogUtil;

/**
 * 运营商认证界面
 */
public class OperatorLoadWebViewActivity extends BaseActivity {
    private WebView mWebView;
    private String htmlUrl;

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
        return R.layout.activity_load_webview_operator;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setTitleLeftBack(true, OperatorLoadWebViewActivity.this);
        mWebView = (WebView) findViewById(R.id.load_operator_wv);
        initWebView();
        initIntent();
    }

    /**
     * htmlUrl keeps the extra as given, possibly null; with no intent nothing is loaded.
     */
    private void initIntent() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            htmlUrl = mIntent.getStringExtra("htmlUrl");
            loadWebView();
        }
    }

    private void initWebView() {
        loadingDialogShow();
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Images stay blocked until onPageFinished turns them back on.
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
                LogUtil.kLog().i(url);
                // Only URLs containing "?" are tested, and only on the part before it:
                // ".../Receive/resuccess?id=7" gives split[0] ".../Receive/resuccess" and closes
                // with a success toast, while ".../Receive/resuccess" with no query is passed
                // over.
                if (url.contains("?")) {
                    String[] split = url.split("\\?");
                    if (split[0].contains("Receive/resuccess")) {
                        Utils.showShort(OperatorLoadWebViewActivity.this, "授权成功");
                        finish();
                    } else if (split[0].contains("Receive/reerror")) {
                        Utils.showShort(OperatorLoadWebViewActivity.this, "授权失败");
                        finish();
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.kLog().i(url);
                if (url.contains("?")) {
                    String[] split = url.split("\\?");
                    if (split[0].contains("Receive/resuccess")) {
                        Utils.showShort(OperatorLoadWebViewActivity.this, "授权成功");
                        finish();
                    } else if (split[0].contains("Receive/reerror")) {
                        Utils.showShort(OperatorLoadWebViewActivity.this, "授权失败");
                        finish();
                    }
                }
                // The default result is returned even when finish() has run, so the requested
                // navigation is not stopped here.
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
    }

    private void loadWebView() {
        mWebView.loadUrl(htmlUrl);
    }
}
