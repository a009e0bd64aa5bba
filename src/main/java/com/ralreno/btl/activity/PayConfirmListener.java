/*
 * Runs PayActivity.pay() when the confirm dialog's positive button is tapped; the button id is not
 * read because this listener is set only on that button.
 */
package com.ralreno.btl.activity;

import android.content.DialogInterface;

/**
 * 确认支付
 */
class PayConfirmListener implements DialogInterface.OnClickListener {

    final PayActivity activity;

    PayConfirmListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        activity.pay();
    }
}
