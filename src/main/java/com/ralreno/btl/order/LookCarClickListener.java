/*
 * When its button is tapped, starts a look-car request for one order, after checking that a user
 * id is still stored in preferences. LookCarCallback receives this instance and reads owner,
 * order, preferences and dialog from it to handle the reply.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.activity.LoginActivity;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.OrderInfo;
import com.ralreno.btl.widget.CustomToast;

/**
 * 带看车辆点击事件处理类
 */
class LookCarClickListener implements View.OnClickListener{
    final ResCarFragment owner;
    final SharedPreferences preferences;
    final String userId;
    final OrderInfo order;
    final Dialog dialog;

    LookCarClickListener(ResCarFragment owner, SharedPreferences preferences,
            String userId, OrderInfo order, Dialog dialog) {
        this.owner = owner;
        this.preferences = preferences;
        this.userId = userId;
        this.order = order;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty or missing stored userId is treated as an expired login. Preferences are wiped
        // and LoginActivity opens, and no request is sent.
        if (preferences.getString("userId", "").equals("")) {
            CustomToast.makeText(owner.activity, R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
            preferences.edit().clear().commit();
            owner.startActivity(new Intent().setClass(owner.activity, LoginActivity.class));
        } else {
            com.lidroid.xutils.http.RequestParams parameterRequest = new com.lidroid.xutils.http.RequestParams();
            // The body uses the userId passed to the constructor, not the value just checked in
            // preferences. terminalnumber is sent as empty when none is stored.
            parameterRequest.addBodyParameter("userId", userId);
            parameterRequest.addBodyParameter("terminalnumber", preferences.getString("terminalNo", ""));
            parameterRequest.addBodyParameter("orderInfoId", order.orderInfoId + "");
            com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    BaseApplication.server() + "springmvchibernate/lookCar.do", parameterRequest,
                    new LookCarCallback(this));
        }
    }
}
