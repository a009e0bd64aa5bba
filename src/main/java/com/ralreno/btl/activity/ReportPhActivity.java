/*
 * Collects a complaint about the other party of an order in the same way as the car report. Four
 * check-box reasons and up to 50 characters of free text are combined and posted to complaints.do,
 * and ReportPhCallback handles the reply. The order id and the reported user's id come from the
 * "order" and "user" int extras, and the sender's id comes from the "user" preferences. Over-long
 * input is trimmed without showing a toast.
 */
package com.ralreno.btl.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;

public class ReportPhActivity extends TitleBarActivity implements TextWatcher,OnClickListener {

	
	private CheckBox checkBoxOne, checkBoxTwo, checkBoxThree, checkBoxFour;
	private EditText contentEdit;
	private Button commitButton;

	private int userId, orderId;
	private String complaintContent = "";
		
	private CharSequence currentText;
	private int selectionStart;
	private int selectionEnd;
	// 为TextView的提示字数
	private TextView countText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ph_report);
		// Extras must be present, since getExtras() is dereferenced here; absent keys read as 0.
		Bundle extras = getIntent().getExtras();
		orderId = extras.getInt("order");
		userId = extras.getInt("user");
		
		initTitleBar();
		bindViews();
		setListeners();
		initExtra();
	}
	private void initExtra() {
	}
	private void bindViews() {
		checkBoxOne = (CheckBox) findViewById(R.id.ck1);
		checkBoxTwo = (CheckBox) findViewById(R.id.ck2);
		checkBoxThree = (CheckBox) findViewById(R.id.ck3);
		checkBoxFour = (CheckBox) findViewById(R.id.ck4);
		contentEdit = (EditText) findViewById(R.id.report_context_et);
		commitButton = (Button) findViewById(R.id.res_ph_btn_commit);
		countText = (TextView)findViewById(R.id.textNo);
	}
	private void setListeners() {
		commitButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(this);
	}
	private void initTitleBar() {
		setupLeft(false, true, 0);
		setupTitle(true, R.string.report);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.res_ph_btn_commit:
			 
			// Labels of checked reasons are appended in box order, each ending in "|"; if nothing
			// is checked the string stays empty.
			String complaint = "";
			if (checkBoxOne.isChecked())
				complaint = getString(R.string.report_ph_cant) + "|";
			if (checkBoxTwo.isChecked())
				complaint += getString(R.string.report_ph_match) + "|";
			if (checkBoxThree.isChecked())
				complaint += getString(R.string.report_ph_goutong) + "|";
			if (checkBoxFour.isChecked())
				complaint += getString(R.string.report_ph_done) + "|";
			submitComplaint(complaint);
			break;
		default:
			break;
		}
	}
	private void submitComplaint(String complaint) {

		SharedPreferences prefs = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String uid = prefs.getString("userId", "0");
		RequestParams params = new RequestParams();
		params.addBodyParameter("complaintsUid", uid);
		// The type is sent as "1", the same value the car report sends.
		params.addBodyParameter("complaintsType", "1");
		params.addBodyParameter("complaintsBeiUid", userId + "");
		params.addBodyParameter("complaintsOrderId", orderId + "");
		// The final content is the reasons, one extra "|", then the free text. For example, reason
		// two with the text "no answer" gives "<reason2>||no answer", and no reasons with no text
		// gives just "|".
		params.addBodyParameter("complaintsContent", complaint + "|"
				+ contentEdit.getText().toString());

		new HttpUtils().send(
				HttpRequest.HttpMethod.POST,
				BaseApplication.server() + "springmvchibernate/complaints.do",
				params, new ReportPhCallback(this));
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recorded for afterTextChanged, which counts its length.
		currentText = s;// 实时记录输入的内容
	}
	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = contentEdit.getSelectionStart();
		selectionEnd = contentEdit.getSelectionEnd();
		// A length of 51 is displayed briefly before the trim cuts the text back to 50.
		countText.setText("("+currentText.length()+"/50)");
		if (currentText.length() > 50) {
			// Drops the character before the cursor, e.g. selection 51 gives delete(50, 51).
			// setText then re-runs this watcher on the 50-character text, which passes the check.
			s.delete(selectionStart-1, selectionEnd);
			int tempSelection = selectionStart;
			contentEdit.setText(s);
			contentEdit.setSelection(tempSelection);
		}
		
	}
}
