/*
 * Lists the user's withdrawal records. onCreate builds an empty list, posts a request for page 1
 * of the saved user's records, and attaches a MoneyRecordAdapter over that same list.
 * GetMoneyRecordCallback, which receives this activity, handles the reply.
 */
package com.ralreno.btl.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.MoneyRecordAdapter;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.MoneyRecord;

import java.util.ArrayList;

public class GetMoneyRecodeActivity extends TitleBarActivity {

        private ListView recordList;
        /**
         * Created empty in bindViews and handed to the adapter as the same list object.
         */
        ArrayList<MoneyRecord> records;
        MoneyRecordAdapter adapter;



        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_getmoney_recode);
                setupTitleBar();
                bindViews();
                // The request is asynchronous, so setupAdapter runs before any reply and the list
                // starts empty.
                requestRecords();
                setupAdapter();
        }



        private void setupAdapter() {
                adapter = new MoneyRecordAdapter(this, records);
                adapter.notifyDataSetChanged();
                recordList.setAdapter(adapter);
        }



        private void requestRecords() {
                SharedPreferences userPrefs = getSharedPreferences("user",
                                Context.MODE_PRIVATE);
                RequestParams params = new RequestParams();
                // A missing userId is sent as an empty string, and only page "1" is ever requested
                // here.
                params.addBodyParameter("userId", userPrefs.getString("userId", ""));
                params.addBodyParameter("page", "1");
                new HttpUtils().send(HttpRequest.HttpMethod.POST,
                                BaseApplication.server() + "springmvchibernate/withdrawalrecord.do",
                                params, new GetMoneyRecordCallback(this));

        }



        private void bindViews() {
                recordList = (ListView) findViewById(R.id.recode_lv);
                // Must run before setupAdapter, which passes this list to the adapter.
                records = new ArrayList<MoneyRecord>();

        }



        private void setupTitleBar() {
                setupTitle(true, R.string.tixian_recode);
                setupLeft(false, true, 0);
        }

}
