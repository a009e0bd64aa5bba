/*
 * Confirm button on the car-detail dialog that LookCarResponseCallback builds and wires up; a
 * click simply dismisses that dialog and starts no request.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 确定查看的车位
 */
class ConfirmDialogClickListener implements View.OnClickListener {

    final LookCarResponseCallback lookCarCallback;

    final Dialog dialog;

    ConfirmDialogClickListener(LookCarResponseCallback lookCarCallback, Dialog dialog) {
        this.lookCarCallback = lookCarCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
