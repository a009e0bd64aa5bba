/*
 * Holds the dialog it closes; PhotoClickListener creates one for each opened photo and sets it on
 * the enlarged image.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.view.View;

/**
 * A tap on the photo closes its dialog.
 */
class PhotoDismissListener implements View.OnClickListener {

    final Dialog dialog;

    PhotoDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
