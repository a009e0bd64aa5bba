package com.ralreno.btl.activity;

import com.lidroid.xutils.exception.HttpException;

/**
 * Both overrides are empty. Nothing the request returns changes any state.
 */
class PushCallback extends com.lidroid.xutils.http.a.d<String> {
    final PushDemoReceiver receiver;

    PushCallback(PushDemoReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void a(HttpException e, String s) {

    }

    @Override
    public void a(com.lidroid.xutils.http.d<String> responseInfo) {

    }
}
