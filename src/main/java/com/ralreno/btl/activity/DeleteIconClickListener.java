/*
 * Close icon on the car-detail dialog that LookCarResponseCallback builds; a click dismisses that
 * dialog, the same outcome as the dialog's confirm button.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消
 */
class DeleteIconClickListener implements View.OnClickListener {

    final LookCarResponseCallback lookCarCallback;

    final Dialog dialog;

    DeleteIconClickListener(LookCarResponseCallback lookCarCallback, Dialog dialog) {
        this.lookCarCallback = lookCarCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
