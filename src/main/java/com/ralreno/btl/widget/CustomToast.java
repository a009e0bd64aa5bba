/*
 * Toast whose view is inflated from layout toast_common_custom_foursquare at construction. Only
 * setText(int) is overridden, and it writes the resource string into that layout's toast_msg
 * TextView.
 */
package com.ralreno.btl.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.btl.R;

/**
 * Toast with the view of layout toast_common_custom_foursquare. The static makeText callers use
 * is Toast's own.
 */
public class CustomToast extends Toast {

    private final TextView message;

    public CustomToast(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_common_custom_foursquare, null);
        // Kept so that setText(int) can reach the label after setView has replaced Toast's default
        // view.
        message = (TextView) view.findViewById(R.id.toast_msg);
        setView(view);
    }

    @Override
    public void setText(int resId) {
        message.setText(resId);
    }
}
