/*
 * Fills MyWalletActivity's balance display from the wallet JSON. It also chooses the right-hand
 * header action according to whether a card number is present. Only the first object of the
 * wallets array is used. A parse error shows the fetch-failure toast.
 */
package com.ralreno.btl.activity;

import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

class MyWalletBalanceCallback extends RequestCallBack<String> {

    final MyWalletActivity activity;

    MyWalletBalanceCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i("mutag", responseInfo.result);
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result)
                    .getJSONArray("wallets").getJSONObject(0);
            String bankNumber = jsonObject.getString("banknumber");
            String nowsums = jsonObject.getString("nowsums");
            // The balance string is shown exactly as received after the ￥ sign, with no number
            // formatting.
            activity.moneyTv.setText("￥" + nowsums);
            activity.moneyTv.getPaint().setFakeBoldText(true);
            // getString returns the text "null" for a JSON null, which is why a string comparison
            // is used. For example, banknumber null yields "null" and the bound_bank_card label,
            // while any other value yields bound_my_card.
            if (!bankNumber.equals("null")) {
                activity.setupRight(true, false, R.string.bound_my_card);
            } else {
                activity.setupRight(true, false, R.string.bound_bank_card);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.makeText(activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        CustomToast.makeText(activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
    }
}
