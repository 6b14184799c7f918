/*
 * Shows a web page whose screen title and address come from the launching Intent's "title" and
 * "url" extras. A WebView from WebViewPool is added to the ll_root layout, and its client shows a
 * loading dialog when a page starts and dismisses it when the page finishes.
 */
package com.manage.lib.view.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.manage.lib.R;
import com.manage.lib.base.BaseActivity;

public class WebActivity extends BaseActivity {
    /**
     * Intent extra key for the address that initView loads; TITLE is the key initTitle reads.
     */
    public static String URL = "url";

    public static String TITLE = "title";

    private LinearLayout mRoot;

    @Override
    protected String initTitle() {
        return getIntent().getStringExtra(TITLE);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        mRoot = findViewById(R.id.ll_root);
        String url = getIntent().getStringExtra(URL);

        WebView webView = WebViewPool.getInstance().getWebView(mContext);
        // setWebViewClient replaces any client the pooled view already had, so the dialog calls
        // here apply to every page this view loads, including links followed inside it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }
        });
        // The view is attached to the layout before loadUrl, so the page loads in a view that is
        // already on screen.
        mRoot.addView(webView);
        webView.loadUrl(url);
    }

    @Override
    protected void initEvent() {

    }
}
