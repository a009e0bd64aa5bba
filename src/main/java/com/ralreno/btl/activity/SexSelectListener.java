/*
 * Maps the sex dialog's item index to the stored code: index 1 gives "2", every other index gives
 * "1", then setSex updates both field and label.
 */
package com.ralreno.btl.activity;

import android.content.DialogInterface;

/**
 * 选择性别：第二项为女
 */
class SexSelectListener implements DialogInterface.OnClickListener {

    final PersonalInfoActivity activity;

    SexSelectListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.setSex(which == 1 ? "2" : "1");
    }
}
