/*
 * Dialog button listener that dismisses the dialog it was pressed on, behaving the same as
 * SysInfoCancelListener.
 */
package com.ralreno.btl.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class SysInfoOkListener implements DialogInterface.OnClickListener {

    final SysInfoActivity activity;

    SysInfoOkListener(SysInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        dialogInterface.dismiss();
    }
}
