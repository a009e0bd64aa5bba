/*
 * Requests an SMS code for the phone number off the main thread through AVOSCloud.requestSMSCode.
 * Then, on the main thread, it starts the activity's countDownTimer on success or shows a failure
 * toast.
 */
package com.ralreno.btl.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class SendSmsCodeTask extends AsyncTask<Void, Void, Void> {
    final RegisterActivity activity;
    final String phone;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    boolean succeeded;

    SendSmsCodeTask(RegisterActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            AVOSCloud.requestSMSCode(phone, activity.getString(R.string.app_name), activity.getString(R.string.register),
                    10);
            succeeded = true;
        } catch (AVException e) {
            e.printStackTrace();
            succeeded = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (succeeded) {
            activity.countDownTimer.start();
        } else {
            CustomToast.makeText(activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
