/*
 * Handles the reply to a profile update: a failure shows the modify_fail toast, while a success
 * saves the edited fields and the returned head id to the private "user" preferences, shows
 * modify_success and opens MineActivity.
 */
package com.ralreno.btl.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;

class ModifyInfoCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final PersonalInfoActivity activity;
    final String sex;

    ModifyInfoCallback(PersonalInfoActivity activity, String sex) {
        this.activity = activity;
        this.sex = sex;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Toast.makeText(activity, R.string.modify_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        SharedPreferences pref = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Values are read from the activity's edit fields when the reply arrives, not when the
        // request was sent. The reply body itself becomes headId, so a body of "7" stores 7.
        editor.putString("mobilePhoneNumber", activity.phoneEdit.getText().toString());
        editor.putString("sex", sex);
        // parseInt throws unless responseInfo.result holds a decimal integer. Then nothing is
        // committed, no toast appears and the screen does not change.
        editor.putInt("headId", Integer.parseInt(responseInfo.result));
        editor.putString("usname", activity.nameEdit.getText().toString());
        editor.putString("address", activity.addressEdit.getText().toString());
        // commit writes to storage before it returns, so the values are saved before MineActivity
        // is started.
        editor.commit();
        Toast.makeText(activity, R.string.modify_success, Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent().setClass(activity, MineActivity.class));
    }
}
