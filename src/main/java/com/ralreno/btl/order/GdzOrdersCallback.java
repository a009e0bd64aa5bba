/*
 * Handles the server reply to OrderGdzFragment's order request and fills the fragment's shared
 * orders list from it. On success it first ends the pull-to-refresh, then checks for the plain
 * replies 202 and 201 before treating the body as JSON. Entries of two JSON arrays become Order
 * objects, tagged type 1 or 0, appended to orders and shown through a newly built adapter. Network
 * failures and parse failures both end the refresh as failed and show a toast.
 */
package com.ralreno.btl.order;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.OrderTypeAdapter;
import com.ralreno.btl.data.Order;
import com.ralreno.btl.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GdzOrdersCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    GdzOrdersCallback(OrderGdzFragment orderGdzFragment) {
        this.orderGdz = orderGdzFragment;
    }

    final OrderGdzFragment orderGdz;


    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {

        System.out.println("" + responseInfo.result);
        // The refresh is ended before the body is parsed; a parse failure below calls
        // finishRefresh a second time, with false.
        orderGdz.finishRefresh(true);
        System.out.println("chewei" + responseInfo.result);
        // A body of exactly 202 only clears hasMore; nothing is added to orders.
        if ("202".equals(responseInfo.result)) {
            orderGdz.hasMore = false;

        } else if ("201".equals(responseInfo.result)) {
            // For 201 the existing adapter is redrawn with the data it already has.
            orderGdz.adapter.notifyDataSetChanged();
        } else {

            // A null body on any page but 1 adds the footer view; on page 1 a null body just
            // returns.
            if (orderGdz.page != 1 && responseInfo.result == null) {
                orderGdz.orderList.addFooterView(orderGdz.footerView);
            }
            if (responseInfo.result == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(responseInfo.result);


                JSONArray phFinishOrder = jsonObject.getJSONArray("AllOrderinfoph");
                JSONArray carFinishOrder = jsonObject.getJSONArray("AllOrderinfocar");

                for (int i = 0; i < phFinishOrder.length(); i++) {
                    JSONObject json = phFinishOrder.getJSONObject(i);
                    Order order = new Order();
                    order.name = json.getString("name");
                    order.posttime = json.getString("createdAt");
                    order.leftTime = json.getString("sytime");
                    // Types 0 to 3 all take the number field as the address; any other type leaves
                    // address unset.
                    switch (Integer.parseInt(json.getString("type"))) {
                        case 0:
                            order.address = "" + json.getString("number");
                            break;
                        case 1:
                            order.address = "" + json.getString("number");
                            break;
                        case 2:
                            order.address = "" + json.getString("number");
                            break;
                        case 3:
                            order.address = "" + json.getString("number");
                            break;
                        default:
                            break;
                    }
                    order.presonNo = json.getString("jingjiarenshu");
                    // Entries from the first array are tagged type 1 and those from the second
                    // type 0, so both kinds share one list and type tells them apart.
                    order.type = 1;
                    order.judegtype = json.getString("judegType");
                    order.ispay = json.getInt("ispay");
                    orderGdz.orders.add(order);
                }
                for (int i = 0; i < carFinishOrder.length(); i++) {
                    JSONObject json = carFinishOrder.getJSONObject(i);
                    Order order = new Order();
                    order.leftTime = json.getString("sytime");
                    order.name = json.getString("name");
                    order.posttime = json.getString("start_date");
                    order.address = json.getString("wz");
                    // looknumber is read as an int and turned into a string to fit presonNo.
                    order.presonNo = "" + json.getInt("looknumber");
                    order.type = 0;
                    order.ispay = json.getInt("ispay");
                    orderGdz.orders.add(order);
                }

                // A new adapter is built on every successful parse around the same orders list
                // that a pull-to-refresh clears, with showActions passed through.
                orderGdz.adapter = new OrderTypeAdapter(orderGdz.rootView.getContext(), orderGdz.orders, orderGdz.showActions);
                orderGdz.adapter.notifyDataSetChanged();


                orderGdz.orderList.setAdapter(orderGdz.adapter);

            } catch (JSONException e) {
                e.printStackTrace();
                orderGdz.finishRefresh(false);
                CustomToast.makeText(orderGdz.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        orderGdz.finishRefresh(false);
        CustomToast.makeText(orderGdz.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
    }
}
