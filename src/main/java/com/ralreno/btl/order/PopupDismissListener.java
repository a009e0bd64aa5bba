/*
 * Click handler that closes its dialog and nothing more, like PopupCancelListener, with its owner
 * stored but unused.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.view.View;

class PopupDismissListener implements View.OnClickListener{

    final ResCarFragment owner;
    final Dialog dialog;

    PopupDismissListener(ResCarFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
