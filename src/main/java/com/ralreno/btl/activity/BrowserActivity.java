/*
 * Hosts a single WebView page whose URL arrives in the launching intent under KEY_URL. onCreate
 * inflates the layout, and handleIntent checks the scheme, then either finishes or passes the URL
 * to loadPage. Every later navigation goes through shouldOverrideUrlLoading. WebViewHelper gets
 * the first chance to claim it, tel: links go to the dialer, and ordinary URLs are sent back into
 * loadPage so they get the same header treatment. The view getters look their views up lazily and
 * cache them in fields shared with BaseBrowserActivity.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.app.UserSession;
import com.ralreno.btl.utils.ClickUtils;
import com.ralreno.btl.utils.Logger;
import com.ralreno.btl.webview.WebViewHelper;
import com.ralreno.btl.widget.CommonListEmptyView;

import java.util.HashMap;
import java.util.Map;

public class BrowserActivity extends BaseBrowserActivity {

    private static final String TAG = BrowserActivity.class.getSimpleName();

    /**
     * Intent extra key read by handleIntent. Its value must be an http, https or file URL, or the
     * activity closes.
     */
    public static final String KEY_URL = "key-url";

    private WebViewHelper webHelper;
    private WebView webView;
    /**
     * Holds the last URL passed to loadPage.
     */
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browser);
        // Created before any page loads because shouldOverrideUrlLoading, onDestroy and
        // onActivityResult all dereference it without a null check.
        webHelper = new WebViewHelper();

        setupLeft(false, true, R.string.titlebar_close_icon);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true tells the WebView not to load the URL itself. Only the about:blank branch
        // on API 11 and above lets the WebView proceed on its own.
        boolean override = true;
        Logger.info(TAG, "shouldOverrideUrlLoading, url: " + url);

        // 首先，交由 webHelper 处理
        if (webHelper.shouldOverrideUrl(view, url)) {
            // 已由 webHelper 处理
        }
        // 然后，处理其他scheme
        else if (url.startsWith("tel:")) {
            try {
                // ACTION_DIAL only pre-fills the dialer. Any exception, such as no app to handle
                // it, is swallowed and the page stays open.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } catch (Exception e) {
                // do nothing
            }
        }
        // 最后，特殊处理
        else if (url.equals("about:blank;") || url.equals("about:blank")) {
            // On API 11 and above about:blank is left to the WebView by returning false. Below
            // that it stays overridden and nothing is loaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                override = false;
            }
        }
        // 最后，一般要处理的URL处理
        else {
            // Reloading through loadPage instead of returning false keeps the same-host headers on
            // in-page navigation and keeps currentUrl in step.
            loadPage(url);
        }
        return override;
    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    private void handleIntent(Intent intent) {
        String url = intent.getStringExtra(KEY_URL);
        // A missing, empty or unsupported URL closes the activity without loading anything.
        if (!isSupportedUrl(url)) {
            finish();
        }
        else {
            loadPage(url);
        }

    }

    private void loadPage(String url) {

        Map<String, String> headers = new HashMap<String, String>();
        String sid = UserSession.getInstance().getSid();
        String guid = ClickUtils.getGuid();
        // Headers are attached only when the target host equals the host of
        // BaseApplication.server(). A URL for any other host is loaded with an empty header map,
        // so sid, yua and guid are not sent to it. A null sid or guid is sent as an empty string.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(BaseApplication.server()).getHost())) {
            headers.put("sid", sid != null ? sid : "");
            headers.put("yua", ClickUtils.getYua());
            headers.put("guid", guid != null ? guid : "");
        }

        // The URL must match ClickUtils.getHomeUrl() exactly to get the SINGLE_COLUMN layout. The
        // setting then stays on this WebView's settings for later pages too.
        if (url.equals(ClickUtils.getHomeUrl())) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // Reads the webView field directly, so getWebView() must already have assigned it before
        // the first load.
        webView.loadUrl(url, headers);
        currentUrl = url;
    }

    private boolean isSupportedUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // The comparison is case-sensitive, so a URL written with an upper-case scheme is
            // rejected, as is a relative URL whose scheme is null.
            if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected WebView getWebView() {
        // The view is found once and cached. The progress bar and empty view below follow the same
        // pattern on inherited fields.
        if (webView == null) {
            webView = (WebView) findViewById(R.id.browser_web);
        }
        return webView;
    }

    @Override
    protected ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.browser_progress);
        }
        return progressBar;
    }

    @Override
    protected CommonListEmptyView getEmptyView() {
        if (emptyView == null) {
            emptyView = (CommonListEmptyView) findViewById(R.id.list_empty_root);
        }
        return emptyView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webHelper.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed on to webHelper.delegate after the
        // base class has seen it.
        webHelper.delegate.onActivityResult(requestCode, resultCode, data);
    }
}
