/*
 * Handles broadcasts from the Getui push SDK and picks the work by the integer "action" extra.
 * Action 10001 sends an acknowledgement for a pass-through message back to the SDK and appends its
 * payload to a shared buffer. Action 10002 carries the client ID, which is posted to the server
 * together with the logged-in user's id.
 */
package com.ralreno.btl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.app.BaseApplication;

public class PushDemoReceiver extends BroadcastReceiver {

	/**
	 * 保存收到的透传数据
	 */
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action="
				+ bundle.getInt("action"));

		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			PushManager.getInstance().sendFeedbackMessage(context, taskid,
					messageid, 90001);

			if (payload != null) {
				// The buffer is static, so payloads from every receiver instance build up for the
				// life of the process, one per line; the bytes are decoded with the platform
				// default charset.
				payloadData.append(new String(payload));
				payloadData.append("\n");
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			// 将当前用户帐号和CID上传到服务器进行关联
			String cid = bundle.getString("clientid");
			String userId = context.getSharedPreferences("user",
					Context.MODE_PRIVATE).getString("userId", "");
			// With no stored user id the client ID is dropped, since there is no account to post
			// it with.
			if (!userId.equals("")) {
				uploadCid(userId, cid);
			}
			break;
		default:
			break;
		}
	}

	private void uploadCid(String userId, String cid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("cid", cid);
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				BaseApplication.server() + "springmvchibernate/getcid.do", params,
				new PushCallback(this));
	}

}
