/*
 * Click handler that dismisses its dialog and does nothing else. It behaves like
 * DialogCloseListener and also ignores its stored parent.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener{

    final LookCarCallback parent;
    final Dialog dialog;

    DialogDismissListener(LookCarCallback parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
