/*
 * Copies the checkbox state into LoginActivity.agreed on every change, so the activity can read
 * the current value without querying the view.
 */
package com.ralreno.btl.activity;

import android.widget.CompoundButton;

class LoginCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final LoginActivity activity;

    LoginCheckedListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.agreed = isChecked;
    }
}
