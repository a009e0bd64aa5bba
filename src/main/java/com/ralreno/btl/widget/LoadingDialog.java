/*
 * Builds an untitled Dialog whose content is layout loading_dialog, with its tipTextView set to
 * the given message. The caller shows and dismisses it. createLoadingDialog is the same call under
 * a second name.
 */
package com.ralreno.btl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralreno.btl.R;

/**
 * Builds the "loading" dialog of layout loading_dialog with a message.
 */
public class LoadingDialog {

    public static Dialog createDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        ((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
        Dialog dialog = new Dialog(context);
        // The window feature has to be requested before setContentView, because Android refuses
        // feature requests once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        return createDialog(context, msg);
    }
}
