/*
 * Handles the confirm button of the quote dialog that RankingFragment.onItemClick opens. It checks
 * the stored login, validates the typed amount and posts a quote to robph.do. The fragment,
 * preferences, amount field, selected record, user id and dialog are captured at construction.
 * BaojiaResponseCallback reads them later and dismisses the dialog once the server answers.
 * Invalid input only shows a toast and leaves the dialog open.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.activity.LoginActivity;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.PhOrderInfo;
import com.ralreno.btl.widget.CustomToast;

class BaojiaConfirmClickListener implements View.OnClickListener {
    final RankingFragment fragment;
    final SharedPreferences preferences;
    final EditText amountEdit;
    final PhOrderInfo phRecord;
    final String userId;
    final Dialog dialog;

    BaojiaConfirmClickListener(RankingFragment fragment, SharedPreferences preferences, EditText amountEdit, PhOrderInfo phRecord, String userId, Dialog dialog) {
        this.fragment = fragment;
        this.preferences = preferences;
        this.amountEdit = amountEdit;
        this.phRecord = phRecord;
        this.userId = userId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // An empty stored userId is treated as an expired login: the preferences are wiped, the
        // login screen is started and no request is sent. This reads the preferences at click
        // time, not the userId captured when the dialog opened.
        if (preferences.getString("userId", "").equals("")) {
            CustomToast.makeText(fragment.activity, R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
            preferences.edit().clear().commit();
            fragment.startActivity(new Intent().setClass(fragment.activity, LoginActivity.class));
        } else {
            if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
                float amount;
                try {
                    // Text that does not parse returns early with an error toast, and the dialog
                    // stays open.
                    amount = Float.parseFloat(amountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    CustomToast.makeText(fragment.activity, R.string.toast_error_baojia, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only multiples of 0.5 pass. For example 2.5 % 0.5 is 0, while 2.3 leaves a
                // remainder and is rejected. Halves are exact in binary floating point, so the
                // test is exact for the values it accepts.
                if (amount % 0.5 != 0) {
                    CustomToast.makeText(fragment.activity, R.string.toast_error_baojia, Toast.LENGTH_SHORT).show();
                } else if (0.5 > amount || amount > 10) {
                    CustomToast.makeText(fragment.activity, R.string.toast_baojia_overload, Toast.LENGTH_SHORT).show();
                } else {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("terminalnumber", preferences.getString("terminalNo", ""));
                    params.addBodyParameter("orderPhInfoId", phRecord.orderPhInfoId);
                    // The amount is sent in Float's string form, so an entry of 3 is posted as
                    // "3.0".
                    params.addBodyParameter("jia", amount + "");
                    params.addBodyParameter("userId", userId);
                    // endtime is always sent empty.
                    params.addBodyParameter("endtime", "");

                    HttpUtils http = new HttpUtils();
                    // Passing this listener lets the callback reach the dialog and preferences
                    // captured here.
                    http.send(HttpRequest.HttpMethod.POST, BaseApplication.server() + "springmvchibernate/robph.do", params, new BaojiaResponseCallback(this));
                }
            } else {
                CustomToast.makeText(fragment.activity, R.string.toast_baojia_null, Toast.LENGTH_SHORT).show();

            }
        }


    }

}
