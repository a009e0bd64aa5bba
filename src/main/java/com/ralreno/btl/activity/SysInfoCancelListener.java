/*
 * Dialog button listener that dismisses the dialog the click came from, whichever button index
 * arrives.
 */
package com.ralreno.btl.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class SysInfoCancelListener implements DialogInterface.OnClickListener {

    final SysInfoActivity activity;

    SysInfoCancelListener(SysInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
