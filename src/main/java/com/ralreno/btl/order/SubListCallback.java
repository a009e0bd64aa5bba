package com.ralreno.btl.order;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;
import com.ralreno.btl.data.PhOrderInfo;
import com.ralreno.btl.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    SubListCallback(RankingFragment ranking, int requestType) {
        this.ranking = ranking;
        this.requestType = requestType;
    }

    final RankingFragment ranking;
    final int requestType;

    @Override
    public void onFailure(HttpException error, String msg) {
        ranking.finishRefresh(false);
        CustomToast.makeText(ranking.activity, R.string.toast_get_fail, 0).show();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        ranking.finishRefresh(true);
        if ("102".equals(responseInfo.result)) {
        } else if ("101".equals(responseInfo.result)) {
            ranking.finishRefresh(false);
            ranking.adapter.notifyDataSetChanged();
        } else {
            if (requestType != 1 && responseInfo.result == null) {
                ranking.listView.addFooterView(ranking.footerView);
            }
            if (responseInfo.result == null) {
                return;
            }
            JSONObject array = new JSONObject();
            try {
                array = new JSONObject(responseInfo.result);
                JSONArray wastes = array.getJSONArray("sublist");
                for (int i = 0; i < wastes.length(); i++) {
                    JSONObject obj = wastes.getJSONObject(i);
                    PhOrderInfo waste = new PhOrderInfo();
                    waste.orderPhInfoId = obj.getString("orderPhInfoId");
                    waste.name = obj.getString("name");
                    waste.usname = obj.getString("usname");
                    waste.userId = obj.getInt("user");
                    waste.headId = obj.getInt("headId");
                    waste.createdAt = obj.getString("createdAt");
                    waste.type = obj.getString("type");
                    waste.number = obj.getString("number");
                    waste.jingjiarenshu = obj.getString("jingjiarenshu");
                    waste.judegType = obj.getString("judegType");
                    waste.sytime = obj.getString("sytime");
                    waste.nowDistance = obj.getString("nowdistance");
                    waste.firstUser = obj.getString("oneuser");
                    waste.secondUser = obj.getString("twouser");
                    waste.thirdUser = obj.getString("threeuser");
                    waste.userstate = obj.getInt("userstate");
                    ranking.records.add(waste);
                }
                ranking.adapter.setContext(ranking.rootView.getContext());
                ranking.adapter.setData(ranking.records);
                ranking.adapter.notifyDataSetChanged();

                ranking.listView.setAdapter(ranking.adapter);
            } catch (JSONException e) {
                e.printStackTrace();
                ranking.finishRefresh(false);
                CustomToast.makeText(ranking.activity, R.string.toast_get_fail, 0).show();
            }
        }

    }
}
