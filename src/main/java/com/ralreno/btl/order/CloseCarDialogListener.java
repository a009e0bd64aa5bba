/*
 * Dismisses the car-order detail dialog when its close icon is tapped; OrderDetailClickListener
 * makes one per shown dialog, so each tap closes only that dialog.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.view.View;

class CloseCarDialogListener implements View.OnClickListener {
    final OrderDetailClickListener owner;
    final Dialog dialog;

    CloseCarDialogListener(OrderDetailClickListener orderDetailClickListener,
                           Dialog dialog) {
        owner = orderDetailClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }

}
