/*
 * Button listener that closes the dialog it was built with; nothing else happens, and the search
 * screen stays as it was.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.view.View;

// 取消
class SearchCarDialogCancelListener implements View.OnClickListener {
    final SearchCarActivity activity;
    final Dialog dialog;

    SearchCarDialogCancelListener(SearchCarActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
