/*
 * Handles the confirm button of the Ph-order detail dialog by dismissing that dialog; nothing is
 * sent and no order changes, so confirm acts like close.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.view.View;

class ConfirmPhDialogListener implements View.OnClickListener {
    final OrderDetailClickListener owner;
    final Dialog dialog;

    ConfirmPhDialogListener(OrderDetailClickListener orderDetailClickListener,
                            Dialog dialog) {
        owner = orderDetailClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
