/*
 * Passes orderInfo to PayTask.pay for the activity and posts the returned result string to
 * activity.handler in a Message with what = 1; CheckAccountRunnable uses what = 2 on the same
 * handler.
 */
package com.ralreno.btl.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final PayActivity activity;
    final String orderInfo;

    PayRunnable(PayActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
