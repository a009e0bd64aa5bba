/*
 * Turns the plain integer code returned for a car-search order into status text on a TextView, or
 * sends the user to login. A failed request and any unlisted code leave the text as it was and
 * show nothing to the user.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;

/**
 * 找车状态回调
 */
class CarOrderStatusCallback extends RequestCallBack<String> {

    final SearchCarActivity activity;

    final TextView statusText;

    CarOrderStatusCallback(final SearchCarActivity activity, final TextView statusText) {
        this.activity = activity;
        this.statusText = statusText;
    }


    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The body must be a bare integer such as "211"; anything else makes Integer.parseInt
        // throw NumberFormatException here.
        int status = Integer.parseInt(responseInfo.result);
        System.out.println("_____------" + status);
        switch (status) {
            case 20:
                statusText.setText(activity.getString(R.string.click_look));
                break;
            // Codes 210, 211, 212 and 213 map in that order to the order_3time, order_2time,
            // order_1time and order_notime strings.
            case 210:
                statusText.setText(activity.getString(R.string.order_3time));
                break;
            case 211:
                statusText.setText(activity.getString(R.string.order_2time));

                break;
            case 212:
                statusText.setText(activity.getString(R.string.order_1time));

                break;
            case 213:
                statusText.setText(activity.getString(R.string.order_notime));

                break;
            case 100:
                //未登录

                activity.startActivity(new Intent().setClass(activity, LoginActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }
}
