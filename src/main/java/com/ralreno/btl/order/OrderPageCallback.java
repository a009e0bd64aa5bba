/*
 * Handles one page of the general car-list reply for ResCarFragment and remembers which page was
 * requested. It checks the same codes as CarListCallback, but it reads the "AllCarOrderPage" array
 * and handles a null body. Parsed entries are appended to owner.orders and pushed into
 * orderAdapter, so pages build up until a caller clears the list.
 */
package com.ralreno.btl.order;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;
import com.ralreno.btl.data.OrderInfo;
import com.ralreno.btl.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderPageCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final ResCarFragment owner;
    final int page;

    OrderPageCallback(ResCarFragment owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        // The refresh is ended as successful before parsing, so a JSON failure ends it a second
        // time as failed.
        owner.finishRefresh(true);

        // The constant comes first so that a null result reaches the null checks below instead of
        // throwing.
        if ("202".equals(responseInfo.result)) {
            owner.hasMore = false;
        } else if ("201".equals(responseInfo.result)) {
            owner.orderAdapter.notifyDataSetChanged();
        } else {
            // For any page after the first, a null body removes the footer from the list before
            // the method returns. For page 1 the method just returns.
            if (page != 1) {
                if (responseInfo.result == null) {
                    owner.orderListView.removeFooter(owner.footerView);
                }
            }
            if (responseInfo.result == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(responseInfo.result);
                // A missing array, or a missing key in an entry, throws JSONException. Entries
                // parsed up to that point stay in orders.
                JSONArray tempArray = jsonObject.getJSONArray("AllCarOrderPage");
                for (int loop = 0; loop < tempArray.length(); loop++) {
                    JSONObject order = tempArray.getJSONObject(loop);
                    OrderInfo data = new OrderInfo();
                    data.user = order.getInt("user");
                    data.orderInfoId = order.getInt("orderInfoId");
                    data.name = order.getString("name");
                    data.startDate = order.getString("start_date");
                    data.tags = order.getString("Id");
                    data.type = order.getString("type");
                    data.street = order.getString("wz");
                    data.district = order.getString("qu");
                    data.nowDistance = order.getString("nowdistance");
                    data.remainingTime = order.getString("sytime");
                    data.headId = order.getInt("headId");
                    data.usname = order.getString("usname");
                    data.lookNumber = order.getInt("looknumber");
                    data.carColor = order.getString("carcolor");
                    data.carType = order.getString("cartype");
                    data.carNumber = order.getString("carnumber");
                    owner.orders.add(data);
                }

                owner.orderAdapter.setContext(owner.rootView.getContext());
                owner.orderAdapter.setOrders(owner.orders);
                owner.orderAdapter.notifyDataSetChanged();
                // The adapter is set again after each page. It is the same instance, reused with
                // the larger orders list.
                owner.orderListView.setAdapter(owner.orderAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
                owner.finishRefresh(false);
                CustomToast.makeText(owner.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.finishRefresh(false);
        CustomToast.makeText(owner.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
    }
}
