/*
 * Reports page load progress to the owning activity's progress bar and shows JavaScript alerts as
 * native dialogs.
 */
package com.ralreno.btl.activity;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralreno.btl.R;

/**
 * Shows the page's progress, and its alerts as dialogs.
 */
class BrowserChromeClient extends WebChromeClient {

    final BaseBrowserActivity activity;

    BrowserChromeClient(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // Visible while below 100, so 40 shows the bar at 40 and 100 hides it.
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.ok, new BrowserDialogDismissListener(activity))
                .show();
        // Confirmed at once, not when OK is tapped; returning true tells the WebView the alert was
        // handled here.
        result.confirm();
        return true;
    }
}
