/*
 * Keeps link navigation inside the app's web view and closes its progress dialog once a page
 * finishes loading.
 */
package com.prirazo.smarttradehybrid.ui.message;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoadUrlWebViewClient extends WebViewClient{
	
	final SmarttradeWebView webView;
	
	LoadUrlWebViewClient(SmarttradeWebView webView){
		this.webView= webView;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (webView.progressDialog != null) {
			webView.progressDialog.dismiss();
		}
		super.onPageFinished(view, url);
	}
	
	/**
	 * Returning true after loading the URL into the held web view tells the platform the
	 * navigation is handled here.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		webView.webView.loadUrl(url);
		return true;
	}
	
}
