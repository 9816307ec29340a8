/*
 * Hosts a web page whose address arrives as the "htmlUrl" extra, showing loading indicators while
 * pages load and using each page title as the screen title. initView configures the WebView first
 * and only then loads the address, so the client hooks are in place before the first request. The
 * WebViewClient watches navigations: some web addresses close the screen with a success toast, and
 * Alipay-scheme addresses are passed to the installed Alipay app through an ACTION_VIEW intent or
 * answered with a not-installed toast.
 */
package com.cylaria.xhlx.ui.activity.html;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.utils.IsInstallWeChatOrAliPay;
import com.cylaria.xhlx.utils.Utils;

public class LoadWebViewActivity extends BaseActivity {
    private WebView mWebView;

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
        return R.layout.activity_load_webview;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setTitleLeftBack(true,LoadWebViewActivity.this);
        mWebView = (WebView) findViewById(R.id.load_wv);
        initWebView();
        initIntent();
    }

    /**
     * With no launching intent nothing is loaded; otherwise the "htmlUrl" extra is passed to
     * loadUrl as is.
     */
    private void initIntent() {
        Intent mIntent = getIntent();
        if (mIntent!=null){
            loadWebView(mIntent.getStringExtra("htmlUrl"));
        }
    }

    /**
     * Network images are blocked here and unblocked in onPageFinished, so images are fetched only
     * once a page has finished loading.
     */
    private void initWebView() {
        loadingDialogShow();
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.setWebViewClient(new WebViewClient() {

            // Any certificate error cancels the load, and nothing in this code tells the user.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                //判断是否为普通http/https网址，如果是,交给webView加载
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    if (url.contains("?")) {
                        String[] split = url.split("\\?");
                        if(split[0].contains("td_resuccess")){
                            Utils.showShort(LoadWebViewActivity.this,"认证成功");
                            finish();
                        }else if(split[0].contains("zmfrz")){
                            Utils.showShort(LoadWebViewActivity.this,"认证成功");
                            finish();
                        }else if (url.contains("alipays://platformapi")) {
                            if (IsInstallWeChatOrAliPay.checkAliPayInstalled(LoadWebViewActivity.this)) {
                                Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(alipay);
                            } else {
                                Utils.showShort(LoadWebViewActivity.this, "您还未安装支付宝");
                            }
                        }
                    }
                    // The default result is returned even after finish() has run, so the WebView
                    // still decides for itself whether to load the address.
                    return super.shouldOverrideUrlLoading(view, request);
                }
                // Non-web addresses with either Alipay scheme are consumed by returning true,
                // whether or not the app is installed, so the WebView never tries to load them.
                if (url.startsWith("alipayqr://platformapi")) {
                    if (IsInstallWeChatOrAliPay.checkAliPayInstalled(LoadWebViewActivity.this)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Utils.showShort(LoadWebViewActivity.this, "您还未安装支付宝");
                    }
                    return true;
                } else if (url.startsWith("alipays://platformapi")) {
                    if (IsInstallWeChatOrAliPay.checkAliPayInstalled(LoadWebViewActivity.this)) {
                        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(alipay);
                    } else {
                        Utils.showShort(LoadWebViewActivity.this, "您还未安装支付宝");
                    }
                    return true;
                }
                // Any other scheme falls back to the default handling.
                return super.shouldOverrideUrlLoading(view, request);
            }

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

    private void loadWebView(String htmlUrl) {
        mWebView.loadUrl(htmlUrl);
    }
}
