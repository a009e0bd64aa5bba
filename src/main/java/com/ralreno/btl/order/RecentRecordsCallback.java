/*
 * Fills the fragment's list from the recent-records response. The plain bodies "102" and "101" are
 * status replies. Any other body is parsed as JSON, and each entry of its RecentlyPH array becomes
 * a PhOrderInfo row appended to records. After parsing, records goes to the adapter and the
 * adapter is attached to listView. Every reply and every network failure ends the refresh state
 * through finishRefresh.
 */
package com.ralreno.btl.order;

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

class RecentRecordsCallback extends RequestCallBack<String> {
    final RankingFragment fragment;

    RecentRecordsCallback(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
        // finishRefresh(true) runs before the body is inspected, so the "101" branch calls
        // finishRefresh a second time, with false.
        fragment.finishRefresh(true);
        // 返回"102"时不做处理
        if (stringResponseInfo.result.equals("102")) {
        } else if (stringResponseInfo.result.equals("101")) {
            // 获取排号记录失败
            fragment.finishRefresh(false);
            fragment.adapter.notifyDataSetChanged();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(stringResponseInfo.result);
                // getJSONArray and the getters below throw JSONException when a key is missing or
                // has the wrong type. The catch then ends the loop: rows added so far stay in
                // records, but the adapter is not updated.
                JSONArray jsonArray = jsonObject.getJSONArray("RecentlyPH");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    PhOrderInfo item = new PhOrderInfo();
                    item.orderPhInfoId = json.getString("orderPhInfoId");
                    item.name = json.getString("name");
                    item.usname = json.getString("usname");
                    // user and headId are read as ints; every other field is read as a string.
                    item.userId = json.getInt("user");
                    item.headId = json.getInt("headId");
                    item.createdAt = json.getString("createdAt");
                    item.type = json.getString("type");
                    item.number = json.getString("number");
                    item.jingjiarenshu = json.getString("jingjiarenshu");
                    item.judegType = json.getString("judegType");
                    item.sytime = json.getString("sytime");
                    item.nowDistance = json.getString("nowdistance");
                    item.firstUser = json.getString("oneuser");
                    item.secondUser = json.getString("twouser");
                    item.thirdUser = json.getString("threeuser");
                    // Rows are appended, not replaced, so callers must clear records first when
                    // they want a fresh list.
                    fragment.records.add(item);
                }
                // The same adapter is reattached to listView after every successful parse.
                fragment.adapter.setContext(fragment.rootView.getContext());
                fragment.adapter.setData(fragment.records);
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.setAdapter(fragment.adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        // A failure ends the refresh with false and shows a fetch-failure toast; records is left
        // unchanged.
        fragment.finishRefresh(false);
        CustomToast.makeText(fragment.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
    }
}
