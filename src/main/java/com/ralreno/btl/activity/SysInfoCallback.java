/*
 * Loads system messages from the server's JSON reply into the activity's message list and
 * refreshes its adapter.
 */
package com.ralreno.btl.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.data.SysMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息回调
 */
class SysInfoCallback extends RequestCallBack<String> {

    final SysInfoActivity activity;

    SysInfoCallback(SysInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(responseInfo.result);
            System.out.println("qqq" + responseInfo.result);
            // Each "sysmessage" entry needs messagetitle, createdAt and messageContext; a missing
            // key throws JSONException and stops the loop.
            JSONArray jsonArray = json.getJSONArray("sysmessage");
            for (int i = 0; i < jsonArray.length(); i++) {
                SysMessage message = new SysMessage();
                JSONObject object = jsonArray.getJSONObject(i);
                message.title = object.getString("messagetitle");
                message.createdAt = object.getString("createdAt");
                message.content = object.getString("messageContext");
                // Messages are appended, so the list grows with each reply unless the activity
                // empties it.
                activity.messages.add(message);
            }
            // notifyDataSetChanged runs only after the whole array is read, so a parse error
            // leaves the adapter unrefreshed even if some messages were already added.
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
