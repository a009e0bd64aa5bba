/*
 * Turns the reply to a ranking request into PhOrderInfo records appended to
 * RankingFragment.records, then gives that list to the shared adapter and sets the adapter on the
 * list view. The plain replies 102 and 101 are checked as status strings before any JSON parsing.
 * The page given at construction only decides whether a null reply adds the footer. Failures end
 * the refresh as failed and show a toast.
 */
package com.ralreno.btl.order;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;
import com.ralreno.btl.data.PhOrderInfo;
import com.ralreno.btl.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    SubListCallback(RankingFragment ranking, int page) {
        this.ranking = ranking;
        this.page = page;
    }

    final RankingFragment ranking;
    /**
     * Page this request was sent for; a null reply on any page but 1 adds the footer view.
     */
    final int page;

    @Override
    public void onFailure(HttpException error, String msg) {
        ranking.finishRefresh(false);
        CustomToast.makeText(ranking.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        // The refresh is marked successful before the body is checked; the 101 and parse-error
        // paths then call finishRefresh again with false.
        ranking.finishRefresh(true);
        // A reply of 102 leaves records and the adapter untouched.
        if ("102".equals(responseInfo.result)) {
        } else if ("101".equals(responseInfo.result)) {
            ranking.finishRefresh(false);
            ranking.adapter.notifyDataSetChanged();
        } else {
            if (page != 1 && responseInfo.result == null) {
                ranking.listView.addFooterView(ranking.footerView);
            }
            if (responseInfo.result == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(responseInfo.result);
                // Only the sublist array is read, and each listed key must be present with the
                // right type; otherwise the reply falls to the catch, and records added before the
                // failing entry stay in the list.
                JSONArray sublist = jsonObject.getJSONArray("sublist");
                for (int i = 0; i < sublist.length(); i++) {
                    JSONObject json = sublist.getJSONObject(i);
                    PhOrderInfo record = new PhOrderInfo();
                    record.orderPhInfoId = json.getString("orderPhInfoId");
                    record.name = json.getString("name");
                    record.usname = json.getString("usname");
                    record.userId = json.getInt("user");
                    record.headId = json.getInt("headId");
                    record.createdAt = json.getString("createdAt");
                    record.type = json.getString("type");
                    record.number = json.getString("number");
                    record.jingjiarenshu = json.getString("jingjiarenshu");
                    record.judegType = json.getString("judegType");
                    record.sytime = json.getString("sytime");
                    record.nowDistance = json.getString("nowdistance");
                    record.firstUser = json.getString("oneuser");
                    record.secondUser = json.getString("twouser");
                    record.thirdUser = json.getString("threeuser");
                    record.userstate = json.getInt("userstate");
                    ranking.records.add(record);
                }
                // The adapter is reused: its context and data are reset before it is set on the
                // list view again.
                ranking.adapter.setContext(ranking.rootView.getContext());
                ranking.adapter.setData(ranking.records);
                ranking.adapter.notifyDataSetChanged();

                ranking.listView.setAdapter(ranking.adapter);
            } catch (JSONException e) {
                e.printStackTrace();
                ranking.finishRefresh(false);
                CustomToast.makeText(ranking.activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
