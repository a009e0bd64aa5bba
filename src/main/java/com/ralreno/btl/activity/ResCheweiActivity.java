/*
 * Builds and posts a parking-space order. The form combines four spinners filled from string
 * arrays, typed location and car fields, and tag ids picked in TagActivity. submitOrder validates
 * the form and saves the car details in the "user" preferences for the next visit. It then sends
 * everything, along with the stored user id, terminal number and coordinates, to addOrder.do, and
 * shows a loading dialog that is handed to ResCheweiCallback. The order in onCreate matters: prefs
 * must exist before bindViews reads the saved car details, and bindViews sets savedColor before
 * initSpinners compares against it.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.CHETYPE;
import com.ralreno.btl.data.CarTag;
import com.ralreno.btl.utils.ClickUtils;
import com.ralreno.btl.widget.CustomToast;
import com.ralreno.btl.widget.LoadingDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResCheweiActivity extends TitleBarActivity implements OnClickListener {
	
	protected Spinner nameSpinner, typeSpinner, colorSpinner,timeSpinner;
	protected EditText numberEdit, carTypeEdit, carNumberEdit,districtEdit;
	protected TextView pointView;
	protected Button commitButton;
	protected SharedPreferences prefs;
	protected String savedColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_res_chewei);
		prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
		initTitleBar();
		bindViews();
		initSpinners();
		setListeners();
	}
	private void initSpinners() {
		String[] chelocat = getResources().getStringArray(R.array.car_locat);
		String[] lefttime = getResources().getStringArray(R.array.left_time);
		String[] parkname = getResources().getStringArray(R.array.parkinglot_name);
		String[] carcolor = getResources().getStringArray(R.array.car_yanse);
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,R.layout.text_item,chelocat);
		ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this,R.layout.text_item,lefttime);
		ArrayAdapter<String> nameAdapter = new ArrayAdapter<String>(this,R.layout.text_item,parkname);
		ArrayAdapter<String> colorAdapter = new ArrayAdapter<String>(this,R.layout.text_item,carcolor);
		typeSpinner.setAdapter(typeAdapter);
		timeSpinner.setAdapter(timeAdapter);
		nameSpinner.setAdapter(nameAdapter);
		colorSpinner.setAdapter(colorAdapter);
		// Preselects the saved car color. If the saved text matches no entry, the spinner keeps
		// its first item; if several entries match, the last match wins.
		for(int k = 0;k<carcolor.length;k++){
			if(savedColor.equals(carcolor[k])){
				colorSpinner.setSelection(k,true);
			}
		}
	}

	private void setListeners() {
		pointView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	private void bindViews() {
		nameSpinner = (Spinner) findViewById(R.id.res_cw_et_name);
		typeSpinner = (Spinner) findViewById(R.id.res_cw_tv_czlx_text);
		districtEdit = (EditText) findViewById(R.id.car_qu_et);
		numberEdit = (EditText) findViewById(R.id.car_hao_et);
		pointView = (TextView) findViewById(R.id.res_cw_point_et);
		colorSpinner = (Spinner) findViewById(R.id.res_cw_tv_color_edit);
		carNumberEdit = (EditText) findViewById(R.id.res_cw_cartype_et_cw);
		carTypeEdit = (EditText) findViewById(R.id.res_cw_tv_cx_cw);
		timeSpinner = (Spinner) findViewById(R.id.res_cw_sp_time);
		commitButton = (Button) findViewById(R.id.res_cw_btn_commit);
		carTypeEdit.setText(prefs.getString("cartype", ""));
		savedColor = prefs.getString("carcolor", "");
		carNumberEdit.setText(prefs.getString("carnumber", ""));
	}
	private void initTitleBar() {
		setupLeft(false,true,0);
		setupTitle(true, R.string.order_list_parking);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.res_cw_point_et:
			// TagActivity.RESULT_CAR is used as the request code; the picked tags come back
			// through the shared cache that onActivityResult reads.
			startActivityForResult(new Intent(this, TagActivity.class), TagActivity.RESULT_CAR);
			break;
		case R.id.res_cw_btn_commit:
			// Submission is skipped whenever ClickUtils.isFastClick() returns true.
			if(!ClickUtils.isFastClick())
				submitOrder();
			break;
		default:
			break;
		}
	}
private void submitOrder() {
		
		// The dialog is created up front but shown only when the request is actually sent; every
		// validation failure returns without showing it.
		final Dialog dialog = LoadingDialog.createDialog(this, "POSTING。。。。");
		String name = nameSpinner.getSelectedItem().toString();
		String number = numberEdit.getText().toString();
		String district = districtEdit.getText().toString();
		String wzgt = typeSpinner.getSelectedItem().toString();
		String sygt = timeSpinner.getSelectedItem().toString();
		String carType = carTypeEdit.getText().toString();
		String carColor = colorSpinner.getSelectedItem().toString();
		String carNumber = carNumberEdit.getText().toString();
		// The tag holds the "|"-joined tag ids set in onActivityResult; with no tags picked, an
		// empty string is sent as "Id".
		String tagString = pointView.getTag() == null ? "" : (String) pointView
				.getTag();
		// Car details are saved before validation, so even a rejected submission is remembered and
		// refilled next time; commit() writes synchronously.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cartype", carType);
		editor.putString("carcolor", carColor);
		editor.putString("carnumber", carNumber);
		editor.commit();
		// Maps the location spinner's text to a CHETYPE ordinal by comparing it against the three
		// type strings; text that matches none of them leaves 0.
		int intWz = 0;
		if (wzgt.equals(getString(R.string.res_cw_type_A))) {
			intWz = CHETYPE.DM.ordinal();
		} else if (wzgt.equals(getString(R.string.res_cw_type_B))) {
			intWz = CHETYPE.DX1.ordinal();
		} else if (wzgt.equals(getString(R.string.res_cw_type_C))) {
			intWz = CHETYPE.DX2.ordinal();
		}
		// An empty stored user id clears all "user" preferences, including the car details just
		// saved, opens LoginActivity and closes this screen.
		if (prefs.getString("userId", "").equals("")) {
			CustomToast.makeText(this, R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
			prefs.edit().clear().commit();
			startActivity(new Intent().setClass(ResCheweiActivity.this,
					LoginActivity.class));
			finish();
		} else if (TextUtils.isEmpty(number)) {
			CustomToast.makeText(ResCheweiActivity.this, R.string.res_ph_number_null,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(carType)) {
			CustomToast.makeText(ResCheweiActivity.this, R.string.res_car_type_null,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(carNumber)) {
			CustomToast.makeText(ResCheweiActivity.this, R.string.res_car_pai_null,
					Toast.LENGTH_SHORT).show();
		} else if (!validateCarNum(carNumber)) {
			CustomToast.makeText(ResCheweiActivity.this, R.string.res_car_pai_right,
					Toast.LENGTH_SHORT).show();
		} else if (prefs.getString("latitude", "").equals("4.9E-324")) {
			// Reached when the stored latitude is exactly the text "4.9E-324"; the order is then
			// blocked with the location-failure toast.
			CustomToast.makeText(ResCheweiActivity.this, R.string.res_car_locading_fail,
					Toast.LENGTH_SHORT).show();
		} else {
			dialog.show();
			RequestParams params = new RequestParams();
			// Strips the minutes unit text from the chosen duration, so an entry of 30 followed by
			// that unit is sent as "30".
			String gdtimetemp = sygt
					.replace(getString(R.string.min), "");
			params.addBodyParameter("name", name);
			params.addBodyParameter("type", intWz + "");
			params.addBodyParameter("wz", number);
			params.addBodyParameter("Id", tagString);
			params.addBodyParameter("gdtime", gdtimetemp);
			params.addBodyParameter("cartype", carType);
			params.addBodyParameter("carcolor", carColor);
			params.addBodyParameter("carnumber", carNumber);
			params.addBodyParameter("terminalnumber", prefs.getString("terminalNo", ""));
			params.addBodyParameter("userId", prefs.getString("userId", ""));
			params.addBodyParameter("latitude", prefs.getString("latitude", ""));
			params.addBodyParameter("longitude", prefs.getString("longitude", ""));
			params.addBodyParameter("qu", district);
			new HttpUtils().send(HttpRequest.HttpMethod.POST,
              BaseApplication.server() + "springmvchibernate/addOrder.do", params,
                    new ResCheweiCallback(ResCheweiActivity.this,dialog));
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are not checked: whenever the application's cacheMap is
		// non-null, its tags replace both the text and the tag of the point view.
		super.onActivityResult(requestCode, resultCode, data);
		HashMap<String, CarTag> mapCarTags = BaseApplication.getInstance().cacheMap;
		if (mapCarTags != null) {
			StringBuffer tags = new StringBuffer();
			for (CarTag tag : mapCarTags.values()) {
				// Each id is followed by "|", so ids 3 and 7 give "3|7|" or "7|3|", since HashMap
				// iteration order is not fixed.
				tags.append(tag.id);
				tags.append("|");
			}
			pointView.setText(getString(R.string.res_car_tag, mapCarTags.size()));
			pointView.setTag(tags.toString());
		}
	}
	/**
	 * 校验车牌号 
	 */
	public boolean validateCarNum(String carNumber) {
		String[] provinces = getResources().getStringArray(R.array.province);
		boolean knownProvince = false;
		// The first character must be one of the R.array.province entries; an empty number can
		// never pass this check.
		if (carNumber.length() > 0) {
			knownProvince = Arrays.asList(provinces)
					.contains(carNumber.substring(0, 1));
		}
		Pattern pattern = null;
		Matcher matcher = null;
		boolean flag = false;
		try {
			// Requires exactly seven characters: one CJK ideograph, one uppercase letter, then
			// five characters from A-Z, digits or underscore. For example, an ideograph followed
			// by A12345 matches, but lowercase letters or an eighth character do not.
			pattern = Pattern
					.compile("[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}");
			matcher = pattern.matcher(carNumber);
			flag = matcher.matches();
			// Both the pattern and the province check must hold; any exception thrown during
			// matching also yields false.
			if (!knownProvince||!flag)
				flag = false;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

}
