/*
 * Handles the confirm button of the car-order detail dialog by dismissing that dialog; nothing is
 * sent and no order changes, so confirm acts like close.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.view.View;

class ConfirmCarDialogListener implements View.OnClickListener {
    final OrderDetailClickListener owner;
    final Dialog dialog;

    ConfirmCarDialogListener(OrderDetailClickListener orderDetailClickListener,
                             Dialog dialog) {
        owner = orderDetailClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 直接销毁对话框
        dialog.dismiss();
    }

}
