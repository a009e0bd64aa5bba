// Stand-in for Alipay's PayTask (billing): answers unpaid (resultStatus 6001, user cancelled) and
// no account; only a test's own call to setPaidForTest(true) makes pay() answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTest;

    /**
     * Ignores the activity; Alipay's PayTask shows its payment screen over it.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only; no app code calls it. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo) {
        return paidForTest ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={stand-in: payment not made};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
