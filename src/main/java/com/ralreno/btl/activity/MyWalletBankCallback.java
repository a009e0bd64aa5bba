/*
 * Stores the raw bank-info reply in MyWalletActivity.bankInfo, where the withdraw click listener
 * reads it. On failure the field keeps its previous value, which stays null if no reply has
 * arrived.
 */
package com.ralreno.btl.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class MyWalletBankCallback extends RequestCallBack<String> {

    final MyWalletActivity activity;

    MyWalletBankCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.bankInfo = responseInfo.result;
        System.out.println(activity.bankInfo + "hello word");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
