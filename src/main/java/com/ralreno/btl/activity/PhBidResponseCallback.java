/*
 * Maps the integer code returned for a bid to a toast and, for every known code, closes the bid
 * dialog held by PhBidClickListener. Each code selects one string resource; 104 and 105 share a
 * message, as do 113 and 114, while 10 and 100 both lead to the login screen.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

/**
 * 抢单回调结果
 */
class PhBidResponseCallback extends RequestCallBack<String> {

    final PhBidClickListener bidClickListener;
    final SharedPreferences preferences;

    PhBidResponseCallback(PhBidClickListener bidClickListener, SharedPreferences preferences) {
        this.bidClickListener = bidClickListener;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The body must be a bare integer such as "103"; a non-numeric reply makes
        // Integer.parseInt throw before any case runs.
        switch (Integer.parseInt(responseInfo.result)) {
            case 107: {
                CustomToast.makeText(bidClickListener.activity, R.string.toast_already_baojia, Toast.LENGTH_SHORT).show();
                bidClickListener.dialog.dismiss();

            }

            break;
            // Unlike code 10 below, this path keeps the saved preferences and shows no toast
            // before opening login.
            case 100: {
//                用户未登入
                bidClickListener.activity.startActivity(new Intent().setClass(bidClickListener.activity, LoginActivity.class));
                bidClickListener.dialog.dismiss();

            }
            break;
            case 10: {
//                账号过期，需重新登入
                CustomToast.makeText(bidClickListener.activity, R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
                // Code 10 clears every saved preference with a synchronous commit before login
                // opens, so the next attempt starts from an empty session.
                preferences.edit().clear().commit();
                bidClickListener.activity.startActivity(new Intent().setClass(bidClickListener.activity, LoginActivity.class));
                bidClickListener.dialog.dismiss();
            }
            break;
            case 103: {
//                抢单成功

                CustomToast.makeText(bidClickListener.activity, R.string.toast_success_baojia, Toast.LENGTH_SHORT).show();
                bidClickListener.dialog.dismiss();
            }
            break;
            case 104: {
                CustomToast.makeText(bidClickListener.activity, R.string.toast_renshu_baojia, Toast.LENGTH_SHORT).show();
                bidClickListener.dialog.dismiss();
            }
            break;
            case 105: {
                CustomToast.makeText(bidClickListener.activity, R.string.toast_renshu_baojia, Toast.LENGTH_SHORT).show();
                bidClickListener.dialog.dismiss();
            }
            break;
            case 110: {
                //                时间太久
                CustomToast.makeText(bidClickListener.activity, R.string.toast_time_out_baojia, Toast.LENGTH_SHORT).show();
                bidClickListener.dialog.dismiss();
            }
            break;
            case 111: {
                //                已经有订单
                CustomToast.makeText(bidClickListener.activity, R.string.toast_time_haveorder, Toast.LENGTH_SHORT).show();
                bidClickListener.dialog.dismiss();
            }
            break;
            case 112: {
                //                未支付
                CustomToast.makeText(bidClickListener.activity, R.string.toast_time_nopay, Toast.LENGTH_SHORT).show();
                bidClickListener.dialog.dismiss();
            }
            break;
            case 113: {
                //                抢单失败
                CustomToast.makeText(bidClickListener.activity, R.string.toast_baojia_fail, Toast.LENGTH_SHORT).show();
                bidClickListener.dialog.dismiss();
                // Here the break sits inside the block rather than after it; the flow is the same
                // as in the other cases.
                break;
            }
            case 114: {
                CustomToast.makeText(bidClickListener.activity, R.string.toast_baojia_fail, Toast.LENGTH_SHORT).show();
                bidClickListener.dialog.dismiss();
            }
            break;

            // An unknown code shows no toast and leaves the bid dialog open.
            default:
                break;
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A transport failure prints the exception and message to standard output, then is treated
        // as a failed bid: failure toast and the dialog closed.
        System.out.println(e + "------error--------");
        System.out.println(s + "   error");
        CustomToast.makeText(bidClickListener.activity, R.string.toast_baojia_fail, Toast.LENGTH_SHORT).show();
        bidClickListener.dialog.dismiss();
    }
}
