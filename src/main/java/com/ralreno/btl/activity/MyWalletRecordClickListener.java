/*
 * Opens GetMoneyRecodeActivity from the wallet screen whenever the bound view is clicked, passing
 * no extras.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.view.View;

class MyWalletRecordClickListener implements View.OnClickListener {

    final MyWalletActivity activity;

    MyWalletRecordClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClass(activity, GetMoneyRecodeActivity.class));
    }
}
