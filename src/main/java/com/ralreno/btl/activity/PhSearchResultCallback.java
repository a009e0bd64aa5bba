/*
 * Turns the bid-order search reply into list rows. A body of "0" means no results; anything else
 * is parsed as a JSON object whose "Searchlist" array is mapped entry by entry into PhOrderInfo
 * objects, appended to the activity's results and pushed to its adapter.
 */
package com.ralreno.btl.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.data.PhOrderInfo;
import com.ralreno.btl.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单查询结果回调
 */
class PhSearchResultCallback extends RequestCallBack<String> {
    final SearchPHActivity activity;

    PhSearchResultCallback(SearchPHActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // For "0" the adapter is only refreshed; results is not cleared here, so rows already in
        // it stay visible.
        if (responseInfo.result.equals("0")) {
            CustomToast.makeText(activity, R.string.search_noresult, Toast.LENGTH_SHORT).show();
            activity.resultAdapter.notifyDataSetChanged();
        } else {
            JSONObject json = new JSONObject();
            try {
                json = new JSONObject(responseInfo.result);
                // Every key read below is required: getString and getInt throw JSONException on a
                // missing key, stopping the loop part-way.
                JSONArray array = json.getJSONArray("Searchlist");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    PhOrderInfo order = new PhOrderInfo();
                    order.orderPhInfoId = object.getString("orderPhInfoId");
                    order.name = object.getString("name");
                    order.usname = object.getString("usname");
                    // user and headId are read as ints; getInt also accepts a numeric string such
                    // as "7".
                    order.userId = object.getInt("user");
                    order.headId = object.getInt("headId");
                    order.createdAt = object.getString("createdAt");
                    order.type = object.getString("type");
                    order.number = object.getString("number");
                    order.jingjiarenshu = object.getString("jingjiarenshu");
                    order.judegType = object.getString("judegType");
                    order.sytime = object.getString("sytime");
                    order.nowDistance = object.getString("nowdistance");
                    order.firstUser = object.getString("oneuser");
                    order.secondUser = object.getString("twouser");
                    order.thirdUser = object.getString("threeuser");
                    // Orders are appended, never replaced, so repeated searches add to the same
                    // list unless the activity clears it first.
                    activity.results.add(order);
                }
                // On every successful parse the adapter is given context and data, refreshed, then
                // attached to the list view.
                activity.resultAdapter.setContext(activity);
                activity.resultAdapter.setData(activity.results);
                activity.resultAdapter.notifyDataSetChanged();
                activity.resultList.setAdapter(activity.resultAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
