/*
 * Parses the withdrawal history JSON into MoneyRecord objects, appends them to the activity's
 * records list and refreshes its adapter. Records accumulate across calls, because the list is
 * never cleared here. A missing key or wrong type stops the loop. Entries added before that point
 * stay in the list, but the adapter is not notified. HTTP failures are ignored.
 */
package com.ralreno.btl.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.data.MoneyRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetMoneyRecordCallback extends RequestCallBack<String> {

    final GetMoneyRecodeActivity activity;

    GetMoneyRecordCallback(GetMoneyRecodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(responseInfo.result);
            JSONArray jsonArray = jsonObject
                    .getJSONArray("withdrawalrecord");

            for (int i = 0; i < jsonArray.length(); i++) {
                MoneyRecord record = new MoneyRecord();

                // The outer object is no longer needed, so the variable is reused for each element
                // of the array.
                jsonObject = jsonArray.getJSONObject(i);
                record.createdAt = jsonObject.getString("createdAt");
                record.sums = jsonObject.getDouble("sums");
                record.state = jsonObject.getInt("state");
                String bankName = jsonObject.getString("bankname");
                // With banknumber 6222001234, the text ends in ****1234. Math.min and Math.max
                // keep a name shorter than four characters, or a number shorter than four digits,
                // from throwing; such values are kept whole.
                String bankNum = jsonObject.getString("banknumber");
                // 银行名前四个字 + 卡号后四位
                record.bankInfo = bankName.substring(0, Math.min(4, bankName.length())) + "****" + bankNum.substring(Math.max(0, bankNum.length() - 4));
                activity.records.add(record);
            }
            activity.adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {}
}
