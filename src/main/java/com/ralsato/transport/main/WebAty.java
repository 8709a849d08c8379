/*
 * Shows one service web page in a WebView, choosing its title and URL by the 1-based "where"
 * extra.
 */
package com.ralsato.transport.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;

/**
 * 首页服务入口的网页：extra "where" 为 "1"~"4"（车商、加油、保险、用品），标题和地址见 res/values/web.xml。
 */
public class WebAty extends BaseActivity {
    private WebView webView;

    @Override
    public void initView() {
        setContentView(R.layout.aty_web);
        webView = (WebView) findViewById(R.id.web_webview);
    }

    @Override
    public void initData() {
        // For example, "3" gives index 2. A missing or non-numeric extra throws, and web_titles
        // and web_urls must be parallel arrays.
        int index = Integer.parseInt(getIntent().getStringExtra("where")) - 1;
        setTitle(getResources().getStringArray(R.array.web_titles)[index]);
        // Setting a WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getResources().getStringArray(R.array.web_urls)[index]);
    }

    @Override
    public void onClick(View v) {
    }
}
