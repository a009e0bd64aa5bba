/*
 * Click handler that only dismisses the dialog it was given. The LookCarCallback reference is
 * stored but never read in onClick.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener{

    final LookCarCallback parent;
    final Dialog dialog;

    DialogCloseListener(LookCarCallback parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
