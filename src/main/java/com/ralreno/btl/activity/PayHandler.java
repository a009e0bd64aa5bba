/*
 * Dispatches on msg.what. For 1, msg.obj must be the payment result string. It is wrapped in
 * PayResult, and its status picks one of three toasts. Only the success status calls back into
 * activity.requestPay, so that request runs after the client reports success. For 2, the check
 * result is shown. Other values are ignored.
 */
package com.ralreno.btl.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralreno.btl.crypto.PayResult;

class PayHandler extends Handler {

    final PayActivity activity;

    PayHandler(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The cast throws ClassCastException if obj is not a String, and the message is
                // then lost.
                PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    activity.requestPay();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }
            case 2: {
                // obj is concatenated as-is, so a null shows as the text "null".
                Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }
}
