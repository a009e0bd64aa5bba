/*
 * Turns the server's reply to a quote request into user feedback. The body is parsed as an integer
 * status code and mapped to a toast, a login redirect, or both. Nearly every branch ends by
 * dismissing the dialog held by the parent BaojiaConfirmClickListener, and every shared object is
 * reached through that parent. A network failure is reported with the same message as a failed
 * quote.
 */
package com.ralreno.btl.order;

import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.activity.LoginActivity;
import com.ralreno.btl.widget.CustomToast;

class BaojiaResponseCallback extends RequestCallBack<String> {
    final BaojiaConfirmClickListener parent;

    BaojiaResponseCallback(BaojiaConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
        // Integer.parseInt throws NumberFormatException on a body that is not a plain integer, and
        // nothing here catches it. A code outside the listed cases matches no branch, so no toast
        // appears and the dialog stays open.
        switch (Integer.parseInt(stringResponseInfo.result)) {
            // 未登陆处理，点击操作去登陆页面
            case 100:
                // Unlike code 10, this branch leaves the stored preferences intact before opening
                // the login screen.
                parent.fragment.startActivity(new Intent().setClass(parent.fragment.activity, LoginActivity.class));
                parent.dialog.dismiss();
                break;
            // 登陆超时
            case 10:
                CustomToast.makeText(parent.fragment.activity, R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
                // Clearing the preferences removes the stored userId, so the next confirm click
                // takes the empty-userId path in BaojiaConfirmClickListener.
                parent.preferences.edit().clear().commit();
                parent.fragment.startActivity(new Intent().setClass(parent.fragment.activity, LoginActivity.class));
                parent.dialog.dismiss();
                break;
            // 报价成功
            case 103:
                CustomToast.makeText(parent.fragment.activity, R.string.toast_success_baojia, Toast.LENGTH_SHORT).show();
                parent.dialog.dismiss();
                break;
            // 报价人数已满
            case 104:
                CustomToast.makeText(parent.fragment.activity, R.string.toast_renshu_baojia, Toast.LENGTH_SHORT).show();
                parent.dialog.dismiss();
                break;
            // Code 105 shows the same message as 104.
            case 105:
                CustomToast.makeText(parent.fragment.activity, R.string.toast_renshu_baojia, Toast.LENGTH_SHORT).show();
                parent.dialog.dismiss();
                break;
            // 已经报价
            case 107:
                CustomToast.makeText(parent.fragment.activity, R.string.toast_already_baojia, Toast.LENGTH_SHORT).show();
                parent.dialog.dismiss();
                break;
            // 超时出局
            case 110:
                CustomToast.makeText(parent.fragment.activity, R.string.toast_time_out_baojia, Toast.LENGTH_SHORT).show();
                parent.dialog.dismiss();
                break;
            // 有报价记录没付款
            case 111:
                CustomToast.makeText(parent.fragment.activity, R.string.toast_time_haveorder, Toast.LENGTH_SHORT).show();
                parent.dialog.dismiss();
                break;
            // 尚有派号成交未付款，报价暂时不可用
            case 112:
                CustomToast.makeText(parent.fragment.activity, R.string.toast_time_nopay, Toast.LENGTH_SHORT).show();
                parent.dialog.dismiss();
                break;
            // Codes 113 and 114 share the generic failure message that onFailure also uses.
            case 113:
                CustomToast.makeText(parent.fragment.activity, R.string.toast_baojia_fail, Toast.LENGTH_SHORT).show();
                parent.dialog.dismiss();
                break;
            case 114:
                CustomToast.makeText(parent.fragment.activity, R.string.toast_baojia_fail, Toast.LENGTH_SHORT).show();
                parent.dialog.dismiss();
                break;
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        // Error details go only to standard output; the user sees just the generic failure toast.
        System.out.println(e + "------error--------");
        System.out.println(msg + "   error");
        CustomToast.makeText(parent.fragment.activity, R.string.toast_baojia_fail, Toast.LENGTH_SHORT).show();
        parent.dialog.dismiss();
    }
}
