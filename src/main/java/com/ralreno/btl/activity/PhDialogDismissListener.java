/*
 * Button listener that closes the one dialog it was built with; each instance belongs to exactly
 * one dialog.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消抢单对话框的确定按钮
 */
class PhDialogDismissListener implements View.OnClickListener {
    final SearchPHActivity activity;
    final Dialog dialog;

    PhDialogDismissListener(SearchPHActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
