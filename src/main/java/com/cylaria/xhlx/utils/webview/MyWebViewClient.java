/*
 * Routes a WebView's page events to two callback interfaces. Page start and page finish go to the
 * progress listener. Link navigations whose URL contains either configured marker string are
 * stopped and reported as success or failure instead of being loaded. The success marker is
 * checked first, so a URL that contains both markers is reported only as success.
 */
package com.cylaria.xhlx.utils.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
	
	
	public interface ShouldOverrideUrlLisenter{
		//覆盖 url 拦截成功跳转
		public void shouldOverrideSuccess();
		//覆盖 url 拦截失败跳转
		public void shouldOverrideFail();
	}
	

	
	public interface LoadingWebViewProgressListener{
		
		//加载开始调用
		public void LoadingStart();
		//加载完成后调用
		public void LoadingFinish();
		
	}
	
	
    
	private String shouldOverrideSuccessUrl;
	private String shouldOverrideFailUrl;
	private ShouldOverrideUrlLisenter lisenter;
	private LoadingWebViewProgressListener progressListener;
	
	public MyWebViewClient(String shouldOverrideSuccessUrl,String shouldOverrideFailUrl,ShouldOverrideUrlLisenter lisenter,LoadingWebViewProgressListener progressListener) {
		this.shouldOverrideSuccessUrl = shouldOverrideSuccessUrl;
		this.shouldOverrideFailUrl = shouldOverrideFailUrl;
		this.lisenter = lisenter;
		this.progressListener = progressListener;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		progressListener.LoadingStart();
	}
	
	
	@Override
	public void onPageFinished(WebView view, String url) {
		view.getSettings().setJavaScriptEnabled(true);
		super.onPageFinished(view, url);
		
		progressListener.LoadingFinish();
		
	}
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (url!=null && url.contains(shouldOverrideSuccessUrl)) {
			lisenter.shouldOverrideSuccess();
			return true;
		}else if (url!=null && url.contains(shouldOverrideFailUrl)) {
			lisenter.shouldOverrideFail();
			return true;
		}

        // URLs matching neither marker fall back to the default WebViewClient handling.
        return super.shouldOverrideUrlLoading(view, url);
    }

}
