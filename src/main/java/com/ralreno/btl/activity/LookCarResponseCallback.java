/*
 * Reacts to the server's reply to a look-car request made by LookCarClickListener. The reply is a
 * short code string: "202" and "205" only show a toast, "203" opens a detail dialog filled from
 * the car stored on the listener, and "10" ends the session and opens login. The listener's dialog
 * is always dismissed first, so the detail dialog replaces it instead of stacking on top of it.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class LookCarResponseCallback extends RequestCallBack<String> {

    final LookCarClickListener lookCarListener;
    final SharedPreferences preferences;

    LookCarResponseCallback(LookCarClickListener lookCarListener, SharedPreferences preferences) {
        this.lookCarListener = lookCarListener;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Any reply that is not one of the four codes below ends here, with only this dismissal
        // done.
        lookCarListener.dialog.dismiss();
        if (responseInfo.result.equals("202")) {
            CustomToast.makeText(lookCarListener.activity, R.string.toast_look_notime, Toast.LENGTH_SHORT).show();
        } else if (responseInfo.result.equals("203")) {
            // The layout is inflated with a null parent because it becomes the window's whole
            // content, set directly on the dialog's window below.
            LinearLayout layout = (LinearLayout) lookCarListener.activity.inflater.inflate(R.layout.alertdialog_che_detail, null);
            Dialog dialog = new Dialog(lookCarListener.activity);
            dialog.show();
            // A transparent window background means only the inflated layout is drawn, without the
            // default dialog background behind it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setContentView(layout);
            TextView addressTextView = (TextView) layout
                    .findViewById(R.id.address_tv);
            TextView checkNumber = (TextView) layout
                    .findViewById(R.id.check_no_tv);
            TextView shopName = (TextView) layout.findViewById(R.id.shop_tv);
            TextView parkLocate = (TextView) layout
                    .findViewById(R.id.park_locate_tv);
            TextView carColor = (TextView) layout
                    .findViewById(R.id.carColor_type);
            TextView carNo = (TextView) layout.findViewById(R.id.car_no_tv);
            TextView reportBtn = (TextView) layout.findViewById(R.id.report_tv);
            TextView confirmBtn = (TextView) layout.findViewById(R.id.confirm_btn);
            ImageView dialogCancel = (ImageView) layout.findViewById(R.id.delect_iv);

            // All text comes from the OrderInfo captured by the listener when the button was
            // pressed; the "203" reply itself carries no car data.
            carColor.setText(lookCarListener.car.carColor + "  " + lookCarListener.car.carType);
            carNo.setText(lookCarListener.car.carNumber);
            addressTextView.setText(lookCarListener.car.district + lookCarListener.activity.getString(R.string.qu) + lookCarListener.car.street);
            checkNumber.setText(lookCarListener.activity.getString(R.string.look_no) + lookCarListener.car.lookNumber);
            shopName.setText(lookCarListener.car.name);
            // type is a numeric string: "0", "1" and "2" pick the A, B and C parking-spot labels,
            // any other number leaves the layout's own text, and a non-numeric value makes
            // Integer.parseInt throw.
            switch (Integer.parseInt(lookCarListener.car.type)) {
                case 0:
                    parkLocate.setText(lookCarListener.activity.getString(R.string.res_cw_type_A));
                    break;
                case 1:
                    parkLocate.setText(lookCarListener.activity.getString(R.string.res_cw_type_B));
                    break;
                case 2:
                    parkLocate.setText(lookCarListener.activity.getString(R.string.res_cw_type_C));
                    break;
                default:
                    break;
            }

            // The report button gets this callback so it can reach the car's user and order ids
            // through lookCarListener; the other two buttons receive the new dialog so they can
            // close it.
            reportBtn.setOnClickListener(new ReportCarClickListener(this));
            confirmBtn.setOnClickListener(new ConfirmDialogClickListener(this, dialog));
            dialogCancel.setOnClickListener(new DeleteIconClickListener(this, dialog));
        } else if (responseInfo.result.equals("205")) {
            CustomToast.makeText(lookCarListener.activity, R.string.toast_look_black, Toast.LENGTH_SHORT).show();
        } else if (responseInfo.result.equals("10")) {
            // Code "10" mirrors the logged-out branch of LookCarClickListener: toast, clear every
            // saved preference, then open login.
            CustomToast.makeText(lookCarListener.activity, R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
            preferences.edit().clear().commit();
            lookCarListener.activity.startActivity(new Intent().setClass(lookCarListener.activity, LoginActivity.class));
            lookCarListener.dialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // On a network failure the dialog is closed and a generic fetch-failure toast is shown;
        // nothing is retried.
        lookCarListener.dialog.dismiss();
        CustomToast.makeText(lookCarListener.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
    }
}
