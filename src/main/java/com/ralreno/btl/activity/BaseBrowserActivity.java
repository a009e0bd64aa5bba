/*
 * Wires a subclass's WebView, progress bar and empty view to BrowserWebViewClient and
 * BrowserChromeClient, which read and write this activity's package fields.
 */
package com.ralreno.btl.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralreno.btl.widget.CommonListEmptyView;

/**
 * A web page under the custom title bar. The subclass hands over its views right after the
 * layout is set; a failed load shows the empty view, and a tap on it reloads.
 */
public abstract class BaseBrowserActivity extends CustomTitleActivity {

    protected ProgressBar progressBar;
    protected CommonListEmptyView emptyView;
    WebView webView;
    boolean loadFailed;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        webView = getWebView();
        // The return values are dropped, so these getters must also assign progressBar and
        // emptyView; the next lines and both clients use those fields.
        getProgressBar();
        getEmptyView();
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new ReloadListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
    }

    protected abstract WebView getWebView();

    protected abstract ProgressBar getProgressBar();

    protected abstract CommonListEmptyView getEmptyView();

    /**
     * Returning false lets the WebView load every URL itself; subclasses override this to take
     * some URLs over.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
