/*
 * Collects an order form (a shop name picked on another screen, a number, a type, a time, a phone
 * number and a photo) and posts it to the server as a form. onCreate runs initViews before
 * initData and initListeners, because both of those use the views it finds. A click either starts
 * the shop picker or the gallery picker, or commits the form. onActivityResult turns those results
 * into the name text or photoPath. The commit path checks the fields, maps the spinner text to a
 * CWTYPE ordinal and sends everything with values from the "user" preferences, handing the loading
 * dialog to ResPaihaoCallback.
 */
package com.ralreno.btl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.CWTYPE;
import com.ralreno.btl.utils.ClickUtils;
import com.ralreno.btl.widget.CustomToast;
import com.ralreno.btl.widget.LoadingDialog;

import java.io.File;

public class ResPaihaoActivity extends TitleBarActivity implements View.OnClickListener {
	protected TextView nameView;
	protected EditText numberEdit;
	protected Spinner typeSpinner;
	protected Spinner timeSpinner;
	protected RadioGroup typeGroup;
	protected RadioButton electronicRadio;
	protected RadioButton paperRadio;
	protected EditText phoneEdit;
	protected ImageView photoView;
	protected Button commitButton;
	/**
	 * Sent as judegType in the commit request. It defaults to 0, and no method of this class
	 * assigns it, although the radio group's listener is given this activity.
	 */
	protected int judgeType;
	/**
	 * Absolute file path of the picked image, set only in onActivityResult. Commit refuses to post
	 * while it is null.
	 */
	protected String photoPath;
	
	private ProgressDialog progressDialog;
	private SharedPreferences prefs;
	/**
	 * Request code for the gallery pick. onActivityResult compares against it, and any other
	 * request code falls through to the shop-name branch.
	 */
	private static int pickRequestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_res_paihao);
		// Opened before initData, which reads the stored mobile number from it to prefill the
		// phone field.
		prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
		initTitleBar();
		initViews();
		initData();
		initListeners();
	}
	private void initData() {
		phoneEdit.setText(prefs.getString("mobilePhoneNumber", ""));
		String[] cweitypeData = getResources().getStringArray(R.array.cweitype);
		String[] timeData = getResources().getStringArray(R.array.gd_time);
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, R.layout.text_item, cweitypeData);
		typeSpinner.setAdapter(typeAdapter);
		ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, R.layout.text_item, timeData);
		timeSpinner.setAdapter(timeAdapter);

	}
	private void initListeners() {
		typeGroup.setOnCheckedChangeListener(new ResTypeCheckListener(this));
		photoView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		nameView.setOnClickListener(this);
	}
	private void initViews() {
		nameView = (TextView)findViewById(R.id.res_ph_et_name);
		numberEdit = (EditText)findViewById(R.id.res_ph_et_number);
		typeSpinner = (Spinner)findViewById(R.id.res_ph_tv_czlx_text);
		timeSpinner = (Spinner)findViewById(R.id.res_ph_time_sp);
		typeGroup = (RadioGroup)findViewById(R.id.hm_type_rg);
		electronicRadio = (RadioButton)findViewById(R.id.res_cw_type_dianzi);
		paperRadio = (RadioButton)findViewById(R.id.res_cw_type_paper);
		phoneEdit = (EditText)findViewById(R.id.res_ph_phoneNo_et);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		photoView = (ImageView)findViewById(R.id.add_image_Iv);
		commitButton = (Button)findViewById(R.id.res_ph_btn_commit);
		progressDialog = new ProgressDialog(this);
	}
	private void initTitleBar() {
		setupLeft(false, true, 0);
		setupTitle(true, R.string.order_list_line);	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.res_ph_et_name:
				// ShopNameActivity.RESULT_SHOP serves as the request code. The chosen name is read
				// back in onActivityResult from BaseApplication, not from the returned Intent.
				startActivityForResult(new Intent(this,ShopNameActivity.class), ShopNameActivity.RESULT_SHOP);
				break;			
			case R.id.add_image_Iv:
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode);
				break;
			case R.id.res_ph_btn_commit:
				// Ignores taps that ClickUtils reports as too fast, so one press does not post the
				// order twice.
				if(!ClickUtils.isFastClick()){
					String userid = prefs.getString("userId", "");
					// An empty stored userId is treated as an expired login. All "user"
					// preferences are wiped, the login screen opens, and this activity finishes
					// without posting.
					if (userid.equals("")) {
						CustomToast.makeText(this, R.string.toast_login_timeout,
								Toast.LENGTH_SHORT).show();
						prefs.edit().clear().commit();
						startActivity(new Intent().setClass(this, LoginActivity.class));
						finish();
						break;
					}
					SharedPreferences userPrefs = this.getSharedPreferences("user",
					MODE_PRIVATE);
					String name = nameView.getText().toString();
					String number = numberEdit.getText().toString();
					String time = timeSpinner.getSelectedItem().toString();				
				
					String phoneNum = phoneEdit.getText().toString();
					String typeJudge = judgeType+"";
					
					// An empty count becomes 0, which passes the range check so that the
					// empty-number toast below can report it. For example, "301" stops here with
					// res_ph_num_right, while "0" to "300" go on.
					int num = TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number);
					if(num<=300&&num>=0){
						
					}else{
						CustomToast.makeText(this, R.string.res_ph_num_right,Toast.LENGTH_SHORT).show();
						break;
					}
					if (TextUtils.isEmpty(name)){
						CustomToast.makeText(this, R.string.res_ph_name_null,Toast.LENGTH_SHORT).show();
						break;
					}
					if(TextUtils.isEmpty(number)){
						CustomToast.makeText(this, R.string.res_ph_number_null,Toast.LENGTH_SHORT).show();
						break;
					}					
					if(TextUtils.isEmpty(phoneNum)){
						CustomToast.makeText(this, R.string.res_car_lxfs_hint, Toast.LENGTH_SHORT).show();
						break;
					}	
					if (photoPath == null){
						CustomToast.makeText(this, R.string.toast_addphoto, Toast.LENGTH_SHORT).show();
						break;
					}
					// The loading dialog appears only after every check passes. It is passed to
					// ResPaihaoCallback together with the preferences.
					Dialog  dialog = LoadingDialog.createLoadingDialog(this,"POSTING。。。。。");
					dialog.show();
					
					// Maps the localized spinner label to a CWTYPE ordinal; for example, the
					// res_ph_type_B label sends ZZ.ordinal(). A label that matches none of the
					// four leaves 0, and reordering the enum changes the numbers sent.
					int type = 0;
					String orderType = typeSpinner.getSelectedItem().toString();
					if(orderType.equals(getString(R.string.res_ph_type_A))){
						type = CWTYPE.XZ.ordinal();
					}else if(orderType.equals(getString(R.string.res_ph_type_B))){
						type = CWTYPE.ZZ.ordinal();
					}else if(orderType.equals(getString(R.string.res_ph_type_C))){
						type = CWTYPE.DZ.ordinal();
					}else if(orderType.equals(getString(R.string.res_ph_type_D))){
						type = CWTYPE.TD.ordinal();
					}
					// Strips the localized minute suffix so that only the amount is sent. For
					// example, an entry of 30 followed by that suffix becomes "30".
					String resTime = time.replace(getString(R.string.min), "");					
					RequestParams params = new RequestParams();
					 params.addBodyParameter("name", name);						 
					 params.addBodyParameter("number", number);		 
					 params.addBodyParameter("type", ""+type);
					 params.addBodyParameter("time",resTime);	
					 params.addBodyParameter("judegType", ""+typeJudge);
					 params.addBodyParameter("lxfs", phoneNum);
					 params.addBodyParameter("userId", userPrefs.getString("userId", ""));
					 params.addBodyParameter("terminalnumber", userPrefs.getString("terminalNo", ""));
					 params.addBodyParameter("latitude",userPrefs.getString("latitude", ""));
					 params.addBodyParameter("longitude", userPrefs.getString("longitude", ""));
					 // The picked image is attached as a file part of the form body, read from
					 // photoPath at send time.
					 params.addBodyParameter("PHPhoto", new File(photoPath));	
					 new HttpUtils().send(HttpRequest.HttpMethod.POST,
								BaseApplication.server() + "springmvchibernate/addOrderph.do",
								params,new ResPaihaoCallback(this, dialog, userPrefs));
					break;
				}				
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful gallery pick that carries data takes this branch. The path comes from
		// the MediaStore DATA column of the returned content URI.
		if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK
				&& null != data) 
		{
			
			Uri uri = data.getData();
			LogUtil.log.d(uri.toString());
			String[]proj ={MediaStore.Images.Media.DATA};
			Cursor cursor =getContentResolver().query(uri, proj, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(proj[0]);
			// A provider with no DATA column yields a null path. The add-photo toast then shows,
			// and commit stays refused until another pick succeeds.
			photoPath = columnIndex < 0 ? null : cursor.getString(columnIndex);
			cursor.close();
			
			if (photoPath == null) {
				CustomToast.makeText(this, R.string.toast_addphoto, Toast.LENGTH_SHORT).show();
				return;
			}
			// The whole file is decoded at full size and set as the view's background.
			photoView.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(photoPath)));
			
		}else{
			// Every other result, including the shop picker's and a cancelled pick, copies
			// BaseApplication's lastKey into the name view.
			nameView.setText(BaseApplication.getInstance().lastKey);
		}
	}
	/**
	 * Returns the text between the last slash and the last dot; for example,
	 * "/sdcard/pics/a.b.jpg" gives "a.b". A path with no slash or no dot gives null.
	 */
	public String getFileName(String pathandname){
	         
    	int start=pathandname.lastIndexOf("/");
    	int end=pathandname.lastIndexOf(".");
    	if(start!=-1 && end!=-1){
    		return pathandname.substring(start+1, end);
    	}else{
    		return null;
    	}

	}	
	
}
