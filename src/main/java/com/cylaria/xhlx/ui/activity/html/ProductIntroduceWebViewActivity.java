/*
 * Shows a product page from the "htmlUrl" extra with a submit button that places an order for the
 * product named by the "goodsID" extra. Pressing the button sends a user who is not logged in to
 * the login screen; otherwise, given a stored uid and a product id, it asks for confirmation in a
 * PromptDialog and then calls the presenter's orderBuild. The result is expected back in
 * orderStatus, which opens the authentication column, reports success or reports an unknown error,
 * and in each case dismisses the loading indicator.
 */
package com.cylaria.xhlx.ui.activity.html;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.presenter.activity.html.ProductIntroduceWebViewPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.authentication.AuthenticationColumnActivity;
import com.cylaria.xhlx.ui.activity.user.LoginActivity;
import com.cylaria.xhlx.ui.widget.PromptDialog;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.landetro.utilslibs.util.SPUtil;

public class ProductIntroduceWebViewActivity extends BaseActivity implements View.OnClickListener {

    private ProductIntroduceWebViewPresenter mPresenter;
    private WebView mWebView;
    private String htmlUrl;
    private String goodID;
    private PromptDialog dialog;

    /**
     * Returns the presenter made in initPresenter; before that call it is null.
     */
    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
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
        // The status bar is set up before the layout id is returned: reset clears earlier
        // settings, then the theme colour, dark status text and keyboard handling are applied, and
        // init commits them.
        mImmersionBar.reset();
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.theme_blue);  //状态栏颜色，不写默认透明色
        mImmersionBar.statusBarDarkFont(true);    // 状态栏字体深色不写默认为亮色
        mImmersionBar.init();
        return R.layout.activity_load_webview_product;
    }

    @Override
    public void initPresenter() {
        mPresenter = new ProductIntroduceWebViewPresenter(this);
    }

    @Override
    public void initView() {
        setTitleLeftBack(true,this);
        mWebView = (WebView) findViewById(R.id.load_product_wv);
        findViewById(R.id.load_product_submit_bt).setOnClickListener(this);
        initWebView();
        initIntent();
    }

    /**
     * goodID is read from the "goodsID" key; either extra may be null, and a null goodID makes the
     * submit button do nothing.
     */
    private void initIntent() {
        Intent mIntent = getIntent();
        if (mIntent!=null){
            htmlUrl = mIntent.getStringExtra("htmlUrl");
            goodID = mIntent.getStringExtra("goodsID");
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
            }

            // Only defers to the default result, so links load inside this WebView.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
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
    /**
     * Status codes 1 to 5 all lead to the same place: the authentication column opened with
     * authenticationType 1 to pick its tab, after which this screen closes. 200 only shows an
     * order-created toast; any other code, such as 0 or 500, shows an unknown-error toast.
     */
    public void orderStatus(int status) {
        if(status == 1||status == 2||status == 3||status == 4||status == 5){
            Intent intent = new Intent(ProductIntroduceWebViewActivity.this, AuthenticationColumnActivity.class);
            intent.putExtra("authenticationType",1);//指定返回认证tab页的tab
            startActivity(intent);
            finish();
        }else if(status == 200){
            Utils.showShort(this,"订单生成成功，请前往订单查询");
        }else {
            Utils.showShort(this,"未知错误");
        }
        // Runs in all three cases, closing the loading indicator opened in confirm.
        loadingDialogSuccess();
    }

    @Override
    public void onClick(View v) {
        // A user not marked as logged in is sent to the login screen and no order is attempted;
        // after logging in they must press the button again.
        if (!SPUtil.getBoolean(this, "ISLOGIN")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            final String uid = SPUtil.getString(ProductIntroduceWebViewActivity.this, "uid");
            // An empty uid or goodID returns silently, with no dialog or message.
            if(StringUtil.isEmpty(uid)){
                return;
            }
            if(StringUtil.isEmpty(goodID)){
                return;
            }
            // The listener reads the dialog field, which is assigned before either callback can
            // run because the dialog is shown only afterwards.
            dialog = new PromptDialog(this, new PromptDialog.PromptDialogListener() {
                @Override
                public void cancel() {
                    dialog.dismiss();
                }

                @Override
                public void confirm() {
                    loadingDialogShow();
                    //创建订单
                    // The presenter's response is expected to come back through orderStatus, which
                    // closes the loading dialog.
                    mPresenter.orderBuild(goodID,uid);
                    // The dialog closes right after the request is sent; the order result arrives
                    // later through orderStatus.
                    dialog.dismiss();
                }
            });
            dialog.updata("选择对应的景点后,后续不可变更,旅游金以实际审批结果为准,是否确认?");
            dialog.show();
        }
    }

    private void loadWebView() {
        mWebView.loadUrl(htmlUrl);
    }
}
