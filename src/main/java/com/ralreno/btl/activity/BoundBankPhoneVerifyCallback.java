/*
 * Completes a bank-card binding once phone-code verification finishes: success hands the
 * activity's stored card details to bindBankCard, and failure logs the error and shows a
 * code-error toast.
 */
package com.ralreno.btl.activity;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

// 手机验证通过后发起请求
class BoundBankPhoneVerifyCallback extends AVMobilePhoneVerifyCallback {
    final BoundBankActivity activity;

    BoundBankPhoneVerifyCallback(BoundBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            // The card number, bank name and account name are read from the activity when the
            // callback fires, not when the callback was created.
            activity.bindBankCard(activity.cardNumber, activity.bankName, activity.accountName);
        } else {
            e.printStackTrace();
            CustomToast.makeText(activity, R.string.toast_code_error, Toast.LENGTH_SHORT).show();
        }
    }
}
