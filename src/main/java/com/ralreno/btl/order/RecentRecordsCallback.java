package com.ralreno.btl.order;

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
                JSONArray jsonArray = jsonObject.getJSONArray("RecentlyPH");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.getJSONObject(i);
                    PhOrderInfo item = new PhOrderInfo();
                    item.orderPhInfoId = o.getString("orderPhInfoId");
                    item.name = o.getString("name");
                    item.usname = o.getString("usname");
                    item.userId = o.getInt("user");
                    item.headId = o.getInt("headId");
                    item.createdAt = o.getString("createdAt");
                    item.type = o.getString("type");
                    item.number = o.getString("number");
                    item.jingjiarenshu = o.getString("jingjiarenshu");
                    item.judegType = o.getString("judegType");
                    item.sytime = o.getString("sytime");
                    item.nowDistance = o.getString("nowdistance");
                    item.firstUser = o.getString("oneuser");
                    item.secondUser = o.getString("twouser");
                    item.thirdUser = o.getString("threeuser");
                    fragment.records.add(item);
                }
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
    public void onFailure(HttpException e, String s) {
        fragment.finishRefresh(false);
        CustomToast.makeText(fragment.activity, R.string.toast_get_fail, 0).show();
    }
}
