/*
 * Handles the order-list reply for OrderYwcFragment. Every reply first ends the refresh as a
 * success. Two plain codes are handled without parsing. Any other text is read as JSON with two
 * arrays, and their queue-number and parking-spot entries become Order objects appended to the
 * fragment's orders. A new OrderTypeAdapter over the whole list is then set on the list view.
 * Parse errors and network failures mark the refresh as failed and show a toast.
 */
package com.ralreno.btl.order;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.OrderTypeAdapter;
import com.ralreno.btl.data.Order;
import com.ralreno.btl.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class YwcOrdersCallback extends RequestCallBack<String> {
    final OrderYwcFragment fragment;

    YwcOrdersCallback(OrderYwcFragment orderYwcFragment) {
        fragment = orderYwcFragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        System.out.println("Gdz" + responseInfo.result);
        // This runs before the reply is examined, so even the code replies below end the refresh
        // as successful.
        fragment.finishRefresh(true);

        System.out.println("chewei" + responseInfo.result);

        // Reply "202" only clears defaultFlag; nothing is parsed or added.
        if ("202".equals(responseInfo.result)) {

            fragment.defaultFlag = false;

        } else if ("201".equals(responseInfo.result)) {

            // Reply "201" only redraws the current adapter and leaves the list unchanged.
            fragment.adapter.notifyDataSetChanged();
        } else {
            // A null reply on a page other than 1 takes the footer view off the list; on page 1 it
            // only returns.
            if (fragment.page != 1 && responseInfo.result == null) {
                fragment.orderList.removeFooterView(fragment.footerView);
            }
            if (responseInfo.result == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(responseInfo.result);
                // Both arrays must be present; a missing key throws JSONException and goes to the
                // failure branch.
                JSONArray phOrderList = jsonObject
                        .getJSONArray("AllOrderinfoph");
                JSONArray carOrderlist = jsonObject
                        .getJSONArray("AllOrderinfocar");
                for (int i = 0; i < phOrderList.length(); i++) {
                    JSONObject phOrder = phOrderList.getJSONObject(i);
                    Order orderInfo = new Order();
                    orderInfo.name = phOrder.getString("name");
                    System.out.println(orderInfo.name);
                    orderInfo.user = phOrder.getInt("user");
                    orderInfo.posttime = phOrder.getString("createdAt");
                    orderInfo.leftTime = phOrder.getString("sytime");

                    // Table size 0 to 3 becomes prefix A to D, e.g. type "2" with number "7" gives
                    // "C7"; any other type leaves address null.
                    switch (Integer.parseInt(phOrder.getString("type"))) {
                        case 0:
                            orderInfo.address = "A" + phOrder.getString("number");
                            break;
                        case 1:
                            orderInfo.address = "B" + phOrder.getString("number");
                            break;
                        case 2:
                            orderInfo.address = "C" + phOrder.getString("number");
                            break;
                        case 3:
                            orderInfo.address = "D" + phOrder.getString("number");
                            break;
                    }
                    // For queue-number orders, presonNo holds the bidder count and earn holds the
                    // current highest bid.
                    orderInfo.presonNo = phOrder.getString("jingjiarenshu");
                    orderInfo.type = 1;
                    orderInfo.judegtype = phOrder.getString("judegType");
                    orderInfo.earn = phOrder.getDouble("dangqianzuigaojia");
                    orderInfo.ispay = phOrder.getInt("ispay");
                    orderInfo.postername = phOrder.getString("usname");
                    orderInfo.lxfs = phOrder.getString("lxfs");
                    orderInfo.id = phOrder.getInt("orderPhInfoId");
                    orderInfo.image = phOrder.getString("image");
                    System.out.println(orderInfo);
                    // Within one reply, queue-number orders are added ahead of parking-spot
                    // orders, and entries already in orders are kept.
                    fragment.orders.add(orderInfo);
                }

                for (int j = 0; j < carOrderlist.length(); j++) {

                    JSONObject carOrder = carOrderlist.getJSONObject(j);
                    Order orderInfo = new Order();

                    orderInfo.leftTime = carOrder.getString("sytime");
                    orderInfo.name = carOrder.getString("name");
                    orderInfo.posttime = carOrder.getString("start_date");
                    // District, the qu string resource and street, joined without spaces.
                    orderInfo.address = carOrder.getString("qu")
                            + fragment.activity.getString(R.string.qu)
                            + carOrder.getString("wz");
                    orderInfo.user = carOrder.getInt("user");
                    orderInfo.id = carOrder.getInt("orderInfoId");

                    // looknumber is stored twice: as text in presonNo, the field that holds the
                    // bidder count for queue-number orders, and as lookNo.
                    orderInfo.presonNo = "" + carOrder.getInt("looknumber");
                    orderInfo.type = 0;
                    orderInfo.earn = carOrder.getDouble("earn");

                    orderInfo.ispay = carOrder.getInt("ispay");

                    orderInfo.carcolor = carOrder.getString("carcolor");
                    orderInfo.cartype = carOrder.getString("cartype");
                    orderInfo.carnumber = carOrder.getString("carnumber");
                    orderInfo.lookNo = carOrder.getInt("looknumber");
                    orderInfo.addresstype = carOrder.getString("type");

                    fragment.orders.add(orderInfo);
                }

                // A fresh adapter over the whole orders list replaces the old one, including
                // entries kept from earlier replies.
                fragment.adapter = new OrderTypeAdapter(
                        fragment.rootView.getContext(), fragment.orders,
                        fragment.showActions);

                fragment.adapter.notifyDataSetChanged();
                fragment.orderList.setAdapter(fragment.adapter);

            } catch (JSONException e) {
                // Entries parsed before the error stay in orders, but no new adapter is set for
                // them.
                e.printStackTrace();
                fragment.finishRefresh(false);
                CustomToast.makeText(fragment.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {

        // Network failures end the refresh as failed and show the same toast as a parse error.
        fragment.finishRefresh(false);
        CustomToast
                .makeText(fragment.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT)
                .show();
    }
}
