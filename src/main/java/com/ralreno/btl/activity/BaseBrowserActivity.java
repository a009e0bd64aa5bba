package com.ralreno.btl.activity;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralreno.btl.R;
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
        getProgressBar();
        getEmptyView();
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new ReloadListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return BaseBrowserActivity.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                emptyView.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
                webView.setVisibility(loadFailed ? View.GONE : View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                new AlertDialog.Builder(BaseBrowserActivity.this).setMessage(message)
                        .setPositiveButton(R.string.ok, new BrowserDialogDismissListener(BaseBrowserActivity.this))
                        .show();
                result.confirm();
                return true;
            }
        });
    }

    protected abstract WebView getWebView();

    protected abstract ProgressBar getProgressBar();

    protected abstract CommonListEmptyView getEmptyView();

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
