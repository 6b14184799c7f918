package com.manage.lib.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Hands out set-up WebViews. Nothing gives a WebView back (WebActivity keeps its own), so every
 * call makes a new one; handing out a used one would fail, as it still has a parent.
 */
public class WebViewPool {

    private static WebViewPool mWebViewPool;

    public static WebViewPool getInstance() {
        if (mWebViewPool == null) {
            synchronized (WebViewPool.class) {
                if (mWebViewPool == null) {
                    mWebViewPool = new WebViewPool();
                }
            }
        }
        return mWebViewPool;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebView getWebView(Context context) {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        return webView;
    }
}
