/*
 * Handles the reply to UserOrderFragment's order request, writing straight into the fragment's
 * fields. Each success first calls finishLoading(true), then branches on the raw body. Two fixed
 * codes touch hasMore or the empty view, and anything else is parsed as JSON holding a Ph-order
 * array and a car-order array. Each element becomes an Order appended to owner.orders before a new
 * OrderTypeAdapter is set on the list. Parse errors and HTTP failures end with
 * finishLoading(false) and a fetch-failure toast.
 */
package com.ralreno.btl.order;

import android.util.Log;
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

class UserOrderLoadCallback extends RequestCallBack<String> {
    final UserOrderFragment owner;

    UserOrderLoadCallback(UserOrderFragment userOrderFragment) {
        owner = userOrderFragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        System.out.println("Gdz" + responseInfo.result);
        owner.finishLoading(true);

        System.out.println("chewei" + responseInfo.result);

        // The constant is on the left of equals, so a null body skips both code checks and reaches
        // the last branch.
        if ("202".equals(responseInfo.result)) {

            owner.hasMore = false;

        } else if ("201".equals(responseInfo.result)) {

            owner.adapter.notifyDataSetChanged();
            owner.emptyView.setEmptyText(R.string.no_order, 0);

            owner.emptyView.setLoading(false);
        } else {
            // For a null body the footer is removed only when page is not 1, and the method
            // returns with nothing added.
            if (owner.page != 1 && responseInfo.result == null) {
                owner.listView.removeFooterView(owner.footerView);
            }
            if (responseInfo.result == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(responseInfo.result);
                // getJSONArray throws JSONException when a key is missing, and both are read
                // before any loop, so nothing from that reply is added.
                JSONArray phOrderList = jsonObject
                        .getJSONArray("AllUserOrderph");
                JSONArray carOrderlist = jsonObject
                        .getJSONArray("AllUserOrdercar");
                for (int i = 0; i < phOrderList.length(); i++) {
                    JSONObject phOrder = phOrderList.getJSONObject(i);
                    Order orderInfo = new Order();
                    orderInfo.name = phOrder.getString("name");
                    orderInfo.posttime = phOrder.getString("createdAt");
                    orderInfo.leftTime = phOrder.getString("sytime");

                    // type 0 to 3 prefixes number with A to D, e.g. type 2 and number 15 give C15;
                    // other numbers leave address unset, and a non-numeric type throws
                    // NumberFormatException, which the JSONException catch does not take.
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
                    orderInfo.presonNo = phOrder.getString("jingjiarenshu");
                    orderInfo.type = 1;
                    orderInfo.judegtype = phOrder.getString("judegType");
                    owner.orders.add(orderInfo);
                }

                for (int j = 0; j < carOrderlist.length(); j++) {

                    JSONObject carOrder = carOrderlist.getJSONObject(j);
                    Order orderInfo = new Order();


                    orderInfo.leftTime = carOrder.getString("sytime");
                    orderInfo.name = carOrder.getString("name");
                    orderInfo.posttime = carOrder.getString("start_date");
                    // The car address is qu, then the localized qu text, then wz.
                    orderInfo.address = carOrder.getString("qu")
                            + owner.activity.getString(R.string.qu)
                            + carOrder.getString("wz");
                    Log.i("mutag",orderInfo.address);
                    orderInfo.presonNo = "" + carOrder.getInt("looknumber");
                    owner.orders.add(orderInfo);


                }
                // Built anew after each parse over the same orders list, so rows kept from earlier
                // replies show with the new ones.
                owner.adapter = new OrderTypeAdapter(owner.rootView.getContext(),
                        owner.orders,owner.showDetails);
                owner.adapter.notifyDataSetChanged();
                owner.listView.setAdapter(owner.adapter);

            } catch (JSONException e) {
                e.printStackTrace();
                owner.finishLoading(false);
                CustomToast.makeText(owner.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failed request adds nothing; the header shows result 1 and the toast appears.
        owner.finishLoading(false);

        CustomToast.makeText(owner.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT)
                .show();
    }
}
