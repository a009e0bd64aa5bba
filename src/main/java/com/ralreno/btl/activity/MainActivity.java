/*
 * Drives the home screen: a two-page ViewPager for dinner and parking, a post button that fans out
 * two shortcut buttons, a city label fed by location updates, and an entry to the user's own page.
 * onCreate sets up push, registers for location and refreshes it if stale, finds views, binds
 * listeners and installs the pager adapter. Installing the adapter also stores the terminal
 * number, which verifyLogin later sends. Login state is read from the "user" preferences: a
 * missing userId reads as "0" for the post shortcuts and as "" for the mine button.
 */
package com.ralreno.btl.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.ResourcePagerAdapter;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.utils.CacheFlagUtils;
import com.ralreno.btl.utils.LbsManager;
import com.ralreno.btl.utils.Logger;
import com.ralreno.btl.widget.CustomToast;

import java.util.UUID;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		BDLocationListener {
	private TextView dinnerTab, parkingTab, mainButton, mineButton, paihaoTv, cheweiTv, systemNoteTv;
	private TextView cityTv;
	private View titleMenuView, shadowView, systemView, locateView;
	private ViewPager viewPager;
	private ImageView postMenuImage, searchImage;
	private Button deleteNoteButton;
	/**
	 * dinnerSelected and parkingSelected track which tab background the click handler last
	 * applied, separately from isDinnerMode, which setTab sets.
	 */
	private Boolean dinnerSelected = true;
	private Boolean parkingSelected = false;
	/**
	 * True while the two post buttons are at rest; a click then fans them out and sets it false.
	 */
	private Boolean menuExpanded = true;
	private Boolean unusedFlag = false;

	private ResourcePagerAdapter pagerAdapter;
	/**
	 * Starting at 0 makes the first Back press always show the exit toast.
	 */
	private long lastBackPressTime = 0;

	/**
	 * Counts retries after a null location; loadLbsData resets it whenever it starts a fresh
	 * request.
	 */
	protected int lbsRetryCount;
	/**
	 * Set by setTab; chooses which search screen the search icon opens.
	 */
	private Boolean isDinnerMode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Push is initialised with the application context before the client id is read and
		// printed.
		PushManager.getInstance().initialize(this.getApplicationContext());
		setContentView(R.layout.activity_main);
		PushManager client = new PushManager();
		String clientId = client.getClientid(this);
		System.out.println(clientId + "this is CID");
		// Paired with the unregister in onDestroy, so the shared LbsManager stops calling this
		// activity once it is destroyed.
		LbsManager.getInstance().registerListener(this);
		loadLbsData();
		findViews();
		bindClickListeners();
		setupViewPager();
		// setTab(0) sets the tab visuals and isDinnerMode directly, so the first page's state
		// doesn't rely on a page-change callback.
		setTab(0);
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onDestroy() {
		LbsManager.getInstance().unregisterListener(this);
		super.onDestroy();
	}

	private void loadLbsData() {
		// A new request starts when the "ts_lbs" cache flag has expired or no location is held;
		// otherwise the stored location is kept.
		if (CacheFlagUtils.isExpired("ts_lbs") || !LbsManager.getInstance().hasLocation()) {
			lbsRetryCount = 0;
			LbsManager.getInstance().requestLocation();
			Logger.debug("MainActivity", "loadNearbyOrLbsData, need to update lbs data, so start it.");
		} else
			Logger.debug("MainActivity", "loadNearbyOrLbsData, has lbs info");

	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Null results trigger up to three more requests: at counts 0, 1 and 2 a request is sent,
		// and a null arriving at count 3 is dropped, so at most four requests are made.
		if (bdLocation == null && lbsRetryCount < 3) {
			lbsRetryCount++;
			LbsManager.getInstance().requestLocation();
		}

		else if (bdLocation != null) {
			cityTv.setText(bdLocation.getCity());
		}

	}

	private void bindClickListeners() {
		dinnerTab.setOnClickListener(this);
		parkingTab.setOnClickListener(this);
		postMenuImage.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		mineButton.setOnClickListener(this);
		mainButton.setOnClickListener(this);
		paihaoTv.setOnClickListener(this);
		cheweiTv.setOnClickListener(this);
		deleteNoteButton.setOnClickListener(this);
		searchImage.setOnClickListener(this);
	}

	private void findViews() {
		dinnerTab = (TextView) findViewById(R.id.res_tv_dinner);
		parkingTab = (TextView) findViewById(R.id.res_tv_parking);
		titleMenuView = findViewById(R.id.titleMenu);
		mainButton = (TextView) findViewById(R.id.main_btn);
		mineButton = (TextView) findViewById(R.id.mine_btn);
		viewPager = (ViewPager) findViewById(R.id.res_viewpager);
		postMenuImage = (ImageView) findViewById(R.id.post_menu_iv);
		paihaoTv = (TextView) findViewById(R.id.res_ph);
		cheweiTv = (TextView) findViewById(R.id.res_cw);
		shadowView = findViewById(R.id.shadow);
		// A limit of 1 keeps the neighbouring page alive, so with two pages both stay loaded.
		viewPager.setOffscreenPageLimit(1);
		cityTv = (TextView) findViewById(R.id.citytv);
		systemView = findViewById(R.id.systemrl);
		systemNoteTv = (TextView) findViewById(R.id.system_note_tv);
		deleteNoteButton = (Button) findViewById(R.id.delet_system_note_btn);
		searchImage = (ImageView) findViewById(R.id.res_tv_serach);
		locateView = findViewById(R.id.locatrl);
	}

	private void setupViewPager() {
		saveTerminalNo();
		paihaoTv.setText(getString(R.string.post) + "\n" + getString(R.string.paihao));
		cheweiTv.setText(getString(R.string.post) + "\n" + getString(R.string.car));
		// An adapter already on the pager is reused instead of creating a second one over the same
		// fragment manager.
		if (viewPager.getAdapter() != null) {
			pagerAdapter = (ResourcePagerAdapter) viewPager.getAdapter();
		} else {
			pagerAdapter = new ResourcePagerAdapter(getSupportFragmentManager(), this);
		}
		viewPager.setAdapter(pagerAdapter);
	}

	private void saveTerminalNo() {
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(
				Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		// Same formula as LoginActivity's terminal number, so both store the same value while the
		// device identifiers stay the same.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
				| tmSerial.hashCode());
		String deviceId = deviceUuid.toString();

		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		sp.edit().putString("terminalNo",deviceId).apply();

	}

	public void setTab(int index) {
		switch (index) {
		case 0:
			isDinnerMode = true;
			// The selected tab is disabled so it can't be clicked again; indexes other than 0 and
			// 1 change nothing.
			dinnerTab.setEnabled(false);
			parkingTab.setEnabled(true);
			dinnerTab.setBackgroundResource(R.drawable.left_bg);
			parkingTab.setBackgroundResource(R.drawable.blank_bg_right);
			break;
		case 1:
			isDinnerMode = false;
			dinnerTab.setEnabled(true);
			parkingTab.setEnabled(false);
			dinnerTab.setBackgroundResource(R.drawable.blank_bg_left);
			parkingTab.setBackgroundResource(R.drawable.right_bg);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		SharedPreferences userInfo = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Read on every click so a login made elsewhere takes effect at once; "0" means no user is
		// stored.
		String userId = userInfo.getString("userId", "0");
		AnimationSet animationSet = new AnimationSet(true);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		RotateAnimation rotateAnimationBack = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// fillAfter keeps the post icon at its final angle once the 200 ms rotation ends.
		animationSet.setFillAfter(true);
		animationSet.setDuration(200);
		switch (v.getId()) {
		case R.id.res_tv_dinner:
			// Moving the pager fires onPageSelected, which calls setTab; the background swap here
			// is guarded by the selected flags.
			viewPager.setCurrentItem(0);
			if (!dinnerSelected) {
				dinnerTab.setBackgroundResource(R.drawable.left_bg);
				parkingTab.setBackgroundResource(R.drawable.blank_bg_right);
				parkingSelected = false;
				dinnerSelected = true;
			}
			break;
		case R.id.res_tv_parking:
			viewPager.setCurrentItem(1);
			if (!parkingSelected) {
				dinnerTab.setBackgroundResource(R.drawable.blank_bg_left);
				parkingTab.setBackgroundResource(R.drawable.right_bg);
				parkingSelected = true;
				dinnerSelected = false;
			}
			break;
		case R.id.res_tv_serach:
			if (isDinnerMode) {
				startActivity(new Intent().setClass(this, SearchPHActivity.class));

			} else {
				startActivity(new Intent().setClass(this, SearchCarActivity.class));
			}

			break;
		case R.id.mine_btn:
			// verifyLogin may finish this activity; the slide transition is applied either way on
			// API levels from ECLAIR up.
			verifyLogin();
			if (Integer.parseInt(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.ECLAIR) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.res_cw:
			// With no stored user, both post shortcuts open login instead of the posting screen.
			if (userId.equals("0")) {
				startActivity(new Intent().setClass(this, LoginActivity.class));
			} else {
				startActivity(new Intent().setClass(this, ResCheweiActivity.class));
			}

			break;
		case R.id.res_ph:
			if (userId.equals("0")) {
				startActivity(new Intent().setClass(this, LoginActivity.class));
			} else {
				startActivity(new Intent().setClass(this, ResPaihaoActivity.class));
			}
			break;
		case R.id.post_menu_iv:
			if (menuExpanded) {
				// Expanding rotates the icon to 45°, shrinks both buttons to 0 and grows them to
				// 1.5× over 1000 ms while fading out and back in, and moves them 250 px up and 200
				// px left or right over 500 ms.
				animationSet.addAnimation(rotateAnimation);
				postMenuImage.startAnimation(animationSet);
				PropertyValuesHolder pvhX = PropertyValuesHolder
						.ofFloat("scaleX", 1.0f, 0.0f, 1.5f);
				PropertyValuesHolder pvhY = PropertyValuesHolder
						.ofFloat("scaleY", 1.0f, 0.0f, 1.5f);
				PropertyValuesHolder pvhA = PropertyValuesHolder
						.ofFloat("alpha", 1.0f, 0.0f, 1.0f);
				ObjectAnimator.ofPropertyValuesHolder(paihaoTv, pvhA, pvhX, pvhY).setDuration(1000)
						.start();
				ObjectAnimator.ofPropertyValuesHolder(cheweiTv, pvhA, pvhX, pvhY).setDuration(1000)
						.start();
				ObjectAnimator.ofFloat(paihaoTv, "TranslationY", new float[] { -250f })
						.setDuration(500).start();
				ObjectAnimator.ofFloat(paihaoTv, "TranslationX", new float[] { -200f })
						.setDuration(500).start();
				ObjectAnimator.ofFloat(cheweiTv, "TranslationY", new float[] { -250f })
						.setDuration(500).start();
				ObjectAnimator.ofFloat(cheweiTv, "TranslationX", new float[] { 200f })
						.setDuration(500).start();
				// The shadow becomes clickable, so it takes touches on the content behind it while
				// the menu is open; the system notice is hidden.
				shadowView.setVisibility(View.VISIBLE);
				systemView.setVisibility(View.GONE);
				shadowView.setClickable(true);
				menuExpanded = false;
			} else {
				// Collapsing rotates the icon back, scales the buttons from 1.5× back to 1× and
				// returns their translations to 0; the system notice is not shown again here.
				animationSet.addAnimation(rotateAnimationBack);
				postMenuImage.startAnimation(animationSet);
				postMenuImage.startAnimation(animationSet);
				PropertyValuesHolder pvhX = PropertyValuesHolder
						.ofFloat("scaleX", 1.5f, 0.0f, 1.0f);
				PropertyValuesHolder pvhY = PropertyValuesHolder
						.ofFloat("scaleY", 1.5f, 0.0f, 1.0f);
				PropertyValuesHolder pvhA = PropertyValuesHolder
						.ofFloat("alpha", 1.0f, 0.0f, 1.0f);
				ObjectAnimator.ofPropertyValuesHolder(paihaoTv, pvhA, pvhX, pvhY).setDuration(1000)
						.start();
				ObjectAnimator.ofPropertyValuesHolder(cheweiTv, pvhA, pvhX, pvhY).setDuration(1000)
						.start();
				ObjectAnimator.ofFloat(paihaoTv, "TranslationY", new float[] { 0f }).setDuration(500)
						.start();
				ObjectAnimator.ofFloat(paihaoTv, "TranslationX", new float[] { 0f }).setDuration(500)
						.start();
				ObjectAnimator.ofFloat(cheweiTv, "TranslationY", new float[] { 0f }).setDuration(500)
						.start();
				ObjectAnimator.ofFloat(cheweiTv, "TranslationX", new float[] { 0f }).setDuration(500)
						.start();
				menuExpanded = true;
				shadowView.setVisibility(View.GONE);
				shadowView.setClickable(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onBackPressed() {
		// Only a second press within 2000 ms finishes; for example, a toast at t=10000, then a
		// press at 11500 (gap 1500) exits, while one at 12500 (gap 2500) shows the toast again.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), getString(R.string.quit_alert),
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
			return;
		}
		finish();
	}

	private void verifyLogin() {
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		String userId = sp.getString("userId","");

		// An empty userId sends the user to login and finishes this screen, so Back from login
		// does not return here.
		if(userId.equals("")){
			CustomToast.makeText(this,
					R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
			startActivity(new Intent().setClass(MainActivity.this, LoginActivity.class));
			finish();
		}

		else{
			// The stored userId and the terminal number saved in setupViewPager are posted;
			// MineCallback gets the same preferences object.
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", sp.getString("userId", ""));
			params.addBodyParameter("terminalnumber", sp.getString("terminalNo",""));
			new HttpUtils().send(HttpRequest.HttpMethod.POST,
					BaseApplication.server() + "springmvchibernate/testloge.do",
					params, new MineCallback(this,sp));
		}

	}
}
