/*
 * Gates the withdraw button on the bank-info reply stored in the activity. Until that reply has
 * arrived, the click does nothing.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class MyWalletGetMoneyClickListener implements View.OnClickListener {

    final MyWalletActivity activity;

    MyWalletGetMoneyClickListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bankInfo == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        // The money extra holds the displayed text, including the ￥ prefix, not a bare number.
        extras.putString("money", activity.moneyTv.getText().toString());
        // The key is spelled bankbnfo, so the receiving screen must read that exact key.
        extras.putString("bankbnfo", "" + activity.bankInfo);
        intent.putExtras(extras);
        // "911" shows the get_money_test toast and "3214" shows get_money_fail_noBank. Any other
        // reply opens GetMoneyActivity with the extras built above.
        if (activity.bankInfo.equals("911")) {
            CustomToast.makeText(activity,
                    R.string.get_money_test, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (activity.bankInfo.equals("3214")) {
                CustomToast.makeText(activity,
                        R.string.get_money_fail_noBank,Toast.LENGTH_SHORT).show();
            } else
                activity.startActivity(intent.setClass(
                        activity, GetMoneyActivity.class));
        }
    }
}
