/*
 * Updates statusView from a numeric code in the server reply, mapping fixed codes to string
 * resources.
 */
package com.ralreno.btl.order;

import android.content.Intent;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;
import com.ralreno.btl.activity.LoginActivity;

class OrderTimeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final ResCarFragment owner;
    final TextView statusView;

    OrderTimeCallback(ResCarFragment owner, TextView statusView){
        this.owner = owner;
        this.statusView = statusView;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        // The reply must be a plain integer. Anything else makes parseInt throw
        // NumberFormatException inside onSuccess.
        int timeLimit = Integer.parseInt(responseInfo.result);
        System.out.println("_____------" + timeLimit);

        // Codes other than 20, 100 and 210 to 213 leave statusView unchanged.
        switch (timeLimit) {
            case 20:
                statusView.setText(owner.activity.getString(R.string.click_look));
                break;
            // Code 100 opens LoginActivity without clearing preferences and leaves statusView as
            // it was.
            case 100:
                owner.startActivity(new Intent().setClass(owner.activity, LoginActivity.class));
                break;
            // Codes 210, 211, 212 and 213 map, in that order, to order_3time, order_2time,
            // order_1time and order_notime.
            case 210:
                statusView.setText(owner.activity.getString(R.string.order_3time));
                break;
            case 211:
                statusView.setText(owner.activity.getString(R.string.order_2time));
                break;
            case 212:
                statusView.setText(owner.activity.getString(R.string.order_1time));
                break;
            case 213:
                statusView.setText(owner.activity.getString(R.string.order_notime));
                break;
        }
    }

    /**
     * A network failure changes nothing, so statusView keeps whatever text it had.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
