package com.bridania.master.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view of a profile's description. Once a page has loaded it reports, through its listener,
 * the height in pixels of the text it can show: the page's content height, cut to the view's own
 * height when the layout gives it a fixed one. A profile compares the values of a short and a
 * full view to decide whether "read more" is needed.
 */
public class ProfileWebView extends WebView {

    /**
     * Told the shown height of view once its page has loaded.
     */
    public interface ScrollListener {
        void onPositionMeasured(View view, int lineHeight);
    }

    private ScrollListener callback;

    public ProfileWebView(Context context) {
        super(context);
        init();
    }

    public ProfileWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Measured after the page has been laid out.
                post(new Runnable() {
                    @Override
                    public void run() {
                        reportHeight();
                    }
                });
            }
        });
    }

    public void setCallback(ScrollListener callback) {
        this.callback = callback;
    }

    private void reportHeight() {
        if (callback == null) {
            return;
        }

        int shown = (int) (getContentHeight() * getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height > 0) {
            shown = Math.min(shown, params.height);
        }

        callback.onPositionMeasured(this, shown);
    }
}
