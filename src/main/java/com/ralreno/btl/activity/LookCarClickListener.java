/*
 * Handles the look-at-car button for one search result. It first checks that a user id is stored
 * locally; without one it clears the saved session and opens login, otherwise it POSTs to
 * lookCar.do and lets LookCarResponseCallback handle the reply.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.OrderInfo;
import com.ralreno.btl.widget.CustomToast;

/**
 * 点击查看车按钮
 */
class LookCarClickListener implements View.OnClickListener {
    final SearchCarActivity activity;
    final String userId;
    final OrderInfo car;
    final Dialog dialog;

    LookCarClickListener(SearchCarActivity activity, String userId, OrderInfo car, Dialog dialog) {
        this.activity = activity;
        this.userId = userId;
        this.car = car;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing key and an empty value both read as "", so either one counts as logged out.
        if (preferences.getString("userId", "").equals("")) {
            CustomToast.makeText(activity, R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
            // commit() writes the cleared preferences synchronously, before the login screen is
            // launched.
            preferences.edit().clear().commit();
            activity.startActivity(new Intent().setClass(activity, LoginActivity.class));
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", userId);
            // orderInfoId is an int; appending "" turns it into the string the body parameter
            // needs, so 42 becomes "42".
            params.addBodyParameter("orderInfoId", car.orderInfoId + "");
            // The callback receives this listener so it can later reach the activity, the chosen
            // car and the open dialog.
            new HttpUtils().send(HttpRequest.HttpMethod.POST, BaseApplication.server() + "springmvchibernate/lookCar.do", params, new LookCarResponseCallback(this, preferences));
        }
    }
}
