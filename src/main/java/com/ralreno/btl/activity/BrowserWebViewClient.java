/*
 * Feeds load events back to BaseBrowserActivity: errors set its loadFailed flag, and a finished
 * page shows either the page or the empty view according to that flag.
 */
package com.ralreno.btl.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A failed load shows the empty view in place of the page.
 */
class BrowserWebViewClient extends WebViewClient {

    final BaseBrowserActivity activity;

    BrowserWebViewClient(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The activity decides, so BaseBrowserActivity subclasses control URL handling.
        return activity.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.loadFailed = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The two views swap: a failure shows emptyView and hides webView, success the reverse.
        activity.emptyView.setVisibility(activity.loadFailed ? View.VISIBLE : View.GONE);
        activity.webView.setVisibility(activity.loadFailed ? View.GONE : View.VISIBLE);
    }
}
