/*
 * Button listener that dismisses the dialog passed in at construction, behaving exactly like
 * SearchCarDialogCancelListener.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.view.View;

// 关闭对话框
class SearchCarDialogDismissListener implements View.OnClickListener {
    final SearchCarActivity activity;
    final Dialog dialog;

    SearchCarDialogDismissListener(SearchCarActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
