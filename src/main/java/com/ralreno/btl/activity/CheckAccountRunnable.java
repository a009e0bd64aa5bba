/*
 * Runs PayTask.checkAccountIfExist for the activity and posts the boolean answer to
 * activity.handler in a Message with what = 2, so the handler can tell it apart from PayRunnable's
 * what = 1.
 */
package com.ralreno.btl.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class CheckAccountRunnable implements Runnable {
    final PayActivity activity;

    CheckAccountRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask payTask = new PayTask(activity);
        // 调用查询接口，获取查询结果
        boolean isExist = payTask.checkAccountIfExist();

        Message msg = new Message();
        msg.what = 2;
        msg.obj = isExist;
        activity.handler.sendMessage(msg);
    }
}
