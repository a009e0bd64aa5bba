/*
 * Maps the withdrawal request's status body to a toast for GetMoneyActivity. The four recognized
 * codes select the success, lowMoney, notime or black messages. A body outside that set produces
 * no feedback at all, and only an HTTP failure shows the general withdrawal-failure toast. The
 * activity stays open in every case.
 */
package com.ralreno.btl.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class GetMoneyCallback extends RequestCallBack<String> {

    final GetMoneyActivity activity;

    GetMoneyCallback(GetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Matching is exact string equality, so a code with surrounding whitespace or wrapped in
        // JSON falls through to the silent case.
        if (responseInfo.result.equals("3330")) {
            CustomToast.makeText(activity, R.string.get_money_success, Toast.LENGTH_SHORT).show();
        } else if (responseInfo.result.equals("3331")) {// 余额不足
            CustomToast.makeText(activity, R.string.get_money_fail_lowMoney,Toast.LENGTH_SHORT).show();
        }
        else if(responseInfo.result.equals("3332"))
        {
            CustomToast.makeText(activity, R.string.get_money_fail_notime,Toast.LENGTH_SHORT).show();
        }
        else if(responseInfo.result.equals("3336"))
        {
            CustomToast.makeText(activity,R.string.get_money_fail_black,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        CustomToast.makeText(activity, R.string.get_money_fail, Toast.LENGTH_SHORT).show();
    }
}
