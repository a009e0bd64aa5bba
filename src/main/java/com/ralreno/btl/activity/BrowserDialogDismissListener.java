/*
 * Dialog button listener that dismisses whichever dialog the click came from, whatever button
 * index is passed in.
 */
package com.ralreno.btl.activity;

import android.content.DialogInterface;

// 关闭对话框
class BrowserDialogDismissListener implements DialogInterface.OnClickListener {
    final BaseBrowserActivity activity;

    BrowserDialogDismissListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
