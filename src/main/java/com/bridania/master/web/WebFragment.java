package com.bridania.master.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A web page as a tab or spinner page. Arguments: "webview_url" (the page), and three switches
 * that are on when absent: "show_progress" (a spinner while the page loads), "use_wide_view"
 * (lay the page out at its own width, zoomed out to fit) and "set_init_zoom" (open fully zoomed
 * out).
 */
public class WebFragment extends Fragment {

    public WebFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        FrameLayout layout = new FrameLayout(getActivity());
        WebView webView = new WebView(getActivity());
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final ProgressBar progress = new ProgressBar(getActivity());
        progress.setVisibility(View.GONE);
        layout.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        final boolean showProgress = args.getBoolean("show_progress", true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (showProgress) {
                    progress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        boolean wideView = args.getBoolean("use_wide_view", true);
        webView.getSettings().setUseWideViewPort(wideView);
        webView.getSettings().setLoadWithOverviewMode(wideView);
        if (args.getBoolean("set_init_zoom", true)) {
            webView.setInitialScale(1);
        }

        String url = args.getString("webview_url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return layout;
    }
}
