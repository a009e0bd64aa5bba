/*
 * Click listener that clears the browser activity's loadFailed flag before it asks the WebView to
 * reload.
 */
package com.ralreno.btl.activity;

import android.view.View;

class ReloadListener implements View.OnClickListener {
    final BaseBrowserActivity activity;

    ReloadListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFailed = false;
        activity.webView.reload();
    }
}
