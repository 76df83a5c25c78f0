package com.bridania.master.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridania.master.base.BaseActivity;

/**
 * Shows a web page in the app. Extras: "webview_url" (the page), "title_string" (the title) and
 * "show_zoom" (whether zoom controls show; true when absent).
 */
public class WebActivity extends BaseActivity {

    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("title_string", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("title_string");
        if (title != null) {
            setTitle(title);
        }

        WebView webView = new WebView(this);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        boolean showZoom = getIntent().getBooleanExtra("show_zoom", true);
        webView.getSettings().setBuiltInZoomControls(showZoom);
        webView.getSettings().setDisplayZoomControls(showZoom);
        setContentView(webView);

        String url = getIntent().getStringExtra("webview_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
