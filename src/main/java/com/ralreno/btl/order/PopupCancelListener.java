/*
 * Click handler that dismisses the dialog passed in. It keeps the ResCarFragment reference but
 * onClick never reads it.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.view.View;

class PopupCancelListener implements View.OnClickListener{

    final ResCarFragment owner;
    final Dialog dialog;

    PopupCancelListener(ResCarFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
