/*
 * Decides which page URLs the app handles itself instead of loading them.
 */
package com.ralreno.btl.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ralreno.btl.activity.LinkProxyActivity;

/**
 * The app's own handling of pages in the browser screen: links in the app's scheme go to
 * LinkProxyActivity.
 */
public class WebViewHelper {

    /** Gets the browser screen's activity results; no page asks for one, so it does nothing. */
    public final Delegate delegate = new Delegate();

    /** True when url is the app's own and has been handled here. */
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Case-sensitive prefix test: a "zhuazhua:" URL goes to LinkProxyActivity as an explicit
        // intent with the URL as data. Any other URL returns false and is left to the caller.
        if (url.startsWith("zhuazhua:")) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url),
                    view.getContext(), LinkProxyActivity.class));
            return true;
        }
        return false;
    }

    /** Holds nothing that needs releasing. */
    public void destroy() {
    }

    public static class Delegate {
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
