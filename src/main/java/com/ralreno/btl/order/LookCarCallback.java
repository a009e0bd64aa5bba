/*
 * Receives the server reply to a look-car request started by LookCarClickListener and reaches the
 * fragment, order, preferences and dialog through that parent. The parent's dialog is dismissed
 * first on every success and every failure. Fixed reply codes decide the outcome. "203" opens a
 * detail dialog filled from the order. "202", "205" and "10" show toasts, and "10" also clears
 * preferences and opens LoginActivity. Any other reply only dismisses the dialog.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;
import com.ralreno.btl.activity.LoginActivity;
import com.ralreno.btl.widget.CustomToast;

class LookCarCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final LookCarClickListener parent;

    LookCarCallback(LookCarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        parent.dialog.dismiss();
        if (responseInfo.result.equals("202")) {
            CustomToast.makeText(parent.owner.activity, R.string.toast_look_notime, Toast.LENGTH_SHORT)
                    .show();
        } else if (responseInfo.result.equals("203")) {
            // 显示车的位置
            LinearLayout layout = (LinearLayout) parent.owner.inflater.inflate(
                    R.layout.alertdialog_che_detail, null);
            // The detail dialog is shown first, and only then is its window given a transparent
            // background and the inflated layout as content.
            final Dialog dialog = new Dialog(parent.owner.activity);
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setContentView(layout);
            TextView addressTv, checkNoTv, shopTv, parkLocateTv, carColorTypeTv,
                    carNoTv, reportTv;
            ImageView deleteIv;
            TextView confirmBtn;
            addressTv = (TextView) layout.findViewById(R.id.address_tv);
            checkNoTv = (TextView) layout.findViewById(R.id.check_no_tv);
            shopTv = (TextView) layout.findViewById(R.id.shop_tv);
            parkLocateTv = (TextView) layout.findViewById(R.id.park_locate_tv);
            carColorTypeTv = (TextView) layout.findViewById(R.id.carColor_type);
            carNoTv = (TextView) layout.findViewById(R.id.car_no_tv);
            reportTv = (TextView) layout.findViewById(R.id.report_tv);
            confirmBtn = (TextView) layout.findViewById(R.id.confirm_btn);
            deleteIv = (ImageView) layout.findViewById(R.id.delect_iv);
            // Colour and type are joined with two spaces. The address is the district, then the
            // R.string.qu text, then the street.
            carColorTypeTv.setText(parent.order.carColor + "  " + parent.order.carType);
            carNoTv.setText(parent.order.carNumber);
            addressTv.setText(parent.order.district + parent.owner.activity.getString(R.string.qu)
                    + parent.order.street);
            addressTv.getPaint().setFakeBoldText(true);
            // The look count sits between the look_no and ren strings, for example look_no + 3 +
            // ren when lookNumber is 3.
            checkNoTv.setText(parent.owner.activity.getString(R.string.look_no)
                    + parent.order.lookNumber + parent.owner.activity.getString(R.string.ren));
            shopTv.setText(parent.order.name);

            // order.type must parse as an integer, or parseInt throws NumberFormatException.
            // Values other than 0, 1 and 2 leave parkLocateTv with its layout text.
            switch (Integer.parseInt(parent.order.type)) {
                case 0:
                    parkLocateTv.setText(parent.owner.activity.getString(R.string.res_cw_type_A));
                    break;
                case 1:
                    parkLocateTv.setText(parent.owner.activity.getString(R.string.res_cw_type_B));
                    break;
                case 2:
                    parkLocateTv.setText(parent.owner.activity.getString(R.string.res_cw_type_C));
                    break;
            }
            // The report link opens ReportCarActivity through this callback, which reaches the
            // order through its parent.
            reportTv.setOnClickListener(new ReportClickListener(this));

            // The confirm button and the delete icon both dismiss only this detail dialog, not the
            // parent's dialog.
            confirmBtn.setOnClickListener(new DialogDismissListener(this, dialog));
            deleteIv.setOnClickListener(new DialogCloseListener(this, dialog));
        } else if (responseInfo.result.equals("205")) {
            CustomToast.makeText(parent.owner.activity, R.string.toast_look_black, Toast.LENGTH_SHORT)
                    .show();
        } else if (responseInfo.result.equals("10")) {
            CustomToast.makeText(parent.owner.activity, R.string.toast_login_timeout, Toast.LENGTH_SHORT)
                    .show();
            // commit writes the cleared preferences at once, before LoginActivity starts, so the
            // next LookCarClickListener check finds no stored userId.
            parent.preferences.edit().clear().commit();
            parent.owner.startActivity(new Intent().setClass(parent.owner.activity,
                    LoginActivity.class));
            parent.dialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        parent.dialog.dismiss();
        CustomToast.makeText(parent.owner.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT)
                .show();
    }
}
