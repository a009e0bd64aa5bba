/*
 * Fills the car-search result list from the server reply. The body is parsed as a JSON object
 * whose "SearchCarlist" array becomes OrderInfo rows appended to the activity's carList, after
 * which the adapter is given the list, refreshed and attached to the result view.
 */
package com.ralreno.btl.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.data.OrderInfo;
import com.ralreno.btl.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询车结果
 */
class SearchCarResultCallback extends RequestCallBack<String> {

    final SearchCarActivity searchActivity;

    SearchCarResultCallback(SearchCarActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // A "0" body shows the no-result toast and refreshes the adapter, but there is no else:
        // parsing still runs, new JSONObject("0") throws JSONException, and the catch below only
        // logs it.
        if (responseInfo.result.equals("0")) {
            CustomToast.makeText(searchActivity, R.string.search_noresult, Toast.LENGTH_SHORT).show();
            searchActivity.resultAdapter.notifyDataSetChanged();
        }
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(responseInfo.result);
            JSONArray jsonArray = json.getJSONArray("SearchCarlist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                OrderInfo order = new OrderInfo();
                // Server keys differ from field names: "wz" fills street, "qu" fills district,
                // "sytime" fills remainingTime and "Id" fills tags.
                order.orderInfoId = object.getInt("orderInfoId");
                order.user = object.getInt("user");
                order.name = object.getString("name");
                order.startDate = object.getString("start_date");
                order.tags = object.getString("Id");
                order.type = object.getString("type");
                order.street = object.getString("wz");
                order.district = object.getString("qu");
                order.nowDistance = object.getString("nowdistance");
                order.remainingTime = object.getString("sytime");
                order.headId = object.getInt("headId");
                order.usname = object.getString("usname");
                order.lookNumber = object.getInt("looknumber");
                order.carColor = object.getString("carcolor");
                order.carType = object.getString("cartype");
                order.carNumber = object.getString("carnumber");
                // Rows are appended to carList; this callback never clears it.
                searchActivity.carList.add(order);
            }
            searchActivity.resultAdapter.setContext(searchActivity);
            searchActivity.resultAdapter.setOrders(searchActivity.carList);
            searchActivity.resultAdapter.notifyDataSetChanged();
            searchActivity.resultList.setAdapter(searchActivity.resultAdapter);
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
