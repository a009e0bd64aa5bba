/*
 * Request callback for PushDemoReceiver whose success and failure handlers are both empty, so the
 * reply and any error are ignored.
 */
package com.ralreno.btl.activity;

import com.lidroid.xutils.exception.HttpException;

class PushCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final PushDemoReceiver receiver;

    PushCallback(PushDemoReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {

    }
}
