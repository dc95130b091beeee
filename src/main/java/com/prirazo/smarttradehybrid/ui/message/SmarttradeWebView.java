package com.prirazo.smarttradehybrid.ui.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.ProgressWebView;

/**
 * 打开链接后，出现一个webview布局，装着链接的具体内容
 */
public class SmarttradeWebView extends Activity implements View.OnClickListener {
    ProgressWebView webView;
    private String url = "";// 要访问的内容的地址
    private String title = "";// 要访问的内容的标题
    private ImageButton btnback;
    private TextView titleText;
    ProgressDialog progressDialog;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smart_web_view);

        Bundle extra = this.getIntent().getExtras();
        try {
            url = extra.getString("weburl");
            title = extra.getString("webtitle");
        } catch (Exception e) {
        }
        webView = (ProgressWebView) findViewById(R.id.webview_content);
        btnback = (ImageButton) findViewById(R.id.webview_back);
        titleText = (TextView) findViewById(R.id.webview_title_tx);
        btnback.setOnClickListener(this);
        titleText.setText(title);
        WebSettings u = webView.getSettings();
        u.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings setting = webView.getSettings();
        setting.setAllowFileAccess(true);
        setting.setBuiltInZoomControls(true);
        progressDialog = ProgressDialog.show(SmarttradeWebView.this, null, "页面加载中，请稍后.....");
        webView.loadUrl(url);
        webView.setWebViewClient(new LoadUrlWebViewClient(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
