/*
 * Validates phone numbers against one pattern and can show a toast when a number fails.
 */
package com.ralreno.btl.utils;

import android.content.Context;
import android.widget.Toast;

import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

import java.util.regex.Pattern;

public class AccountUtils {
    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /** True when phone is a mobile number; otherwise false, with a toast when showToast is set. */
    public static boolean checkPhone(Context context, boolean showToast, String phone) {
        // The whole string must match: "13812345678" passes, while "12812345678" or any 12-digit
        // string fails; null fails too.
        boolean ok = phone != null && MOBILE.matcher(phone).matches();
        if (!ok && showToast) {
            CustomToast.makeText(context, R.string.toast_username_error, Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    /**
     * Applies exactly the checkPhone rule and nothing more.
     */
    public static boolean validate(Context context, boolean showToast, String phone) {
        return checkPhone(context, showToast, phone);
    }
}
