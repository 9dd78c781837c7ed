package com.normevik.elink.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normevik.modulebase.BaseLanguageActivity;

/**
 * A web page inside the app: extras "title", "url", and "jsCode" (1 for the privacy page, which
 * runs the page's scripts).
 */
public class WebViewActivity extends BaseLanguageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(getIntent().getIntExtra("jsCode", 0) == 1);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
