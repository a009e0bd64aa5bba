/*
 * Validates a bid price typed into a dialog and submits it for one order. The checks run in a
 * fixed order, stored login first and then the price's step and range, and only input that passes
 * all three is POSTed to robph.do, with PhBidResponseCallback handling the reply.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.PhOrderInfo;
import com.ralreno.btl.widget.CustomToast;

/**
 * 点击立即抢单按钮
 */
class PhBidClickListener implements View.OnClickListener {
    final SearchPHActivity activity;
    final EditText priceInput;
    final PhOrderInfo order;
    final String userId;
    final Dialog dialog;

    PhBidClickListener(SearchPHActivity activity, EditText priceInput, PhOrderInfo order, String userId, Dialog dialog) {
        this.activity = activity;
        this.priceInput = priceInput;
        this.order = order;
        this.userId = userId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        float price;
        try {
            price = Float.parseFloat(priceInput.getText().toString());
        } catch (NumberFormatException e) {
            // 无法解析的报价按格式错误处理
            price = Float.NaN;
        }
        // The login check comes before the price checks, so a logged-out user is sent to login
        // even when the typed price is also invalid.
        if (preferences.getString("userId", "").equals("")) {
            CustomToast.makeText(activity, R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
            preferences.edit().clear().commit();
            activity.startActivity(new Intent().setClass(activity, LoginActivity.class));
        } else if (price % 0.5 != 0) {
            CustomToast.makeText(activity, R.string.toast_error_baojia, Toast.LENGTH_SHORT).show();
        } else if (0.5 > price || price > 50) {
            CustomToast.makeText(activity, R.string.toast_baojia_overload, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("orderPhInfoId", order.orderPhInfoId);
            // The float is sent as text, so 3 becomes "3.0" and 2.5 stays "2.5".
            params.addBodyParameter("jia", price+"");
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("endtime", "");
            new HttpUtils().send(HttpRequest.HttpMethod.POST, BaseApplication.server() + "springmvchibernate/robph.do", params, new PhBidResponseCallback(this, preferences));
        }
    }
}
