/*
 * A dialog click listener that takes no action on any click; it only keeps the PayActivity it was
 * built with.
 */
package com.ralreno.btl.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    NoOpDialogListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // do nothing
    }
}
