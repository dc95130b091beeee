/*
 * A WebView that adds its own horizontal ProgressBar as a child and installs a chrome client that
 * drives the bar from page-load progress. This lets a layout use it without any setup code.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.prirazo.smarttradehybrid.wigts.aboutweb.BaseWebChromeClient;

/**
 * 顶部带加载进度条的WebView，可在布局文件中使用
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {
	private ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3 dp converted to pixels, e.g. 6 px on a density-2 screen.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		// AbsoluteLayout params at x 0, y 0 pin the bar full-width over the top edge of the page.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
				height, 0, 0));
		progressBar.setMax(100);
		addView(progressBar);
		// A later setWebChromeClient call replaces this client, and the bar then stops updating.
		setWebChromeClient(new ProgressChromeClient());
	}

	private class ProgressChromeClient extends BaseWebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 加载完成后隐藏进度条
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				// Values from 0 to 99 map directly onto max 100, so no scaling is needed.
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
