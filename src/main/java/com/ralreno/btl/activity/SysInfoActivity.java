/*
 * Shows system messages fetched from the server in a list and opens a dialog for a tapped message.
 * The GET to systemmessage.do is sent before the adapter is built, and SysInfoCallback, given this
 * activity, handles the response. Tapping a row shows that message's title and content, with
 * confirm and cancel buttons whose listeners also receive this activity.
 */
package com.ralreno.btl.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.SystemInfoAdapter;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.SysMessage;

import java.util.ArrayList;

public class SysInfoActivity extends TitleBarActivity implements
		AdapterView.OnItemClickListener {
	private ListView messageList;
	/**
	 * Created empty in initViews, before the request is sent and before the adapter is built over
	 * it.
	 */
	ArrayList<SysMessage> messages;
	SystemInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systeminfo);
		setupTitleBar();
		initViews();
		loadMessages();
		setupAdapter();
	}

	private void initViews() {
		messageList = (ListView) findViewById(R.id.messageinfo_lv);
		messages = new ArrayList<SysMessage>();
	}

	private void setupAdapter() {
		adapter = new SystemInfoAdapter(SysInfoActivity.this, messages);
		adapter.notifyDataSetChanged();
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(this);
	}

	private void loadMessages() {	
		new HttpUtils().send(HttpRequest.HttpMethod.GET,
				BaseApplication.server() + "springmvchibernate/systemmessage.do",
				null,
				new SysInfoCallback(this));
	}

	private void setupTitleBar() {
		setupTitle(true, R.string.system_info);
		setupLeft(false, true, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AlertDialog.Builder messageDialog = new AlertDialog.Builder(this);
		// position indexes messages directly, so the rows must stay in the same order as messages,
		// with no extra header rows.
		messageDialog.setMessage(messages.get(position).content);
		messageDialog.setTitle(messages.get(position).title);
		messageDialog.setPositiveButton(getString(R.string.order_confurm), 
				new SysInfoOkListener(this));
		messageDialog.setNegativeButton(getString(R.string.order_cancle),
				new SysInfoCancelListener(this));
		messageDialog.create().show();
	}
}
