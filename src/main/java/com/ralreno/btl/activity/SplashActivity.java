/*
 * Starts the app. It registers itself with LbsManager and either reuses the known location or
 * starts a fresh fix, then shows a store badge chosen by install channel and posts the app version
 * to the server. Location results are written as strings into the "user" preferences, where the
 * search screen reads them. openNextScreen picks the next screen from the first-open flag and the
 * stored userId, finishing this activity on every path so Back does not return to the splash. The
 * version response is handled by SplashVersionCallback, which is given this activity.
 */
package com.ralreno.btl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.utils.CacheFlagUtils;
import com.ralreno.btl.utils.LbsManager;
import com.ralreno.btl.utils.Logger;
import com.ralreno.btl.utils.PreferenceUtils;
import com.ralreno.btl.utils.ScreenUtils;

public class SplashActivity extends BaseActivity implements BDLocationListener {

    /**
     * A PreferenceUtils key that reads as true when absent, so a fresh install sees the user guide
     * once.
     */
    public static final String KEY_FIRST_OPEN = "key-first";
    
    /**
     * Channel ids compared with ScreenUtils.getChannel to choose the badge image shown in
     * yybImage.
     */
    public static final String CHANNEL_YYB = "10001";
    public static final String CHANNEL_360 = "10002";
    public static final String CHANNEL_BAIDU = "10003";
    public static final String CHANNEL_91 = "10007";
    public static final String CHANNEL_ANDROID = "10006";
    public static final String CHANNEL_HUAWEI = "10012";
    public static final String CHANNEL_OPPO = "10013";
    public static final String CHANNEL_MEIZU = "10014";
    private ImageView splashImage;    
    private ImageView defaultImage;    
    private ImageView yybImage;    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    // 获取lbs数据的重试次数
    protected int retryCount ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 开启lbs服务, 并设置接收回调
        LbsManager.getInstance().registerListener(this);
        // 加载最新的lbs信息
        loadLbsData();
        
        setContentView(R.layout.activity_splash);
        splashImage = (ImageView) this.findViewById(R.id.splash_image);
        yybImage = (ImageView) this.findViewById(R.id.splash_yyb);
        defaultImage = (ImageView) this.findViewById(R.id.splash_default_image);
        
        String channelName = ScreenUtils.getChannel(this);
        // Several channels share one badge. Any unmatched channel, including null, hides yybImage
        // with GONE so it takes no layout space.
        if (CHANNEL_YYB.equals(channelName)) {
            yybImage.setVisibility(View.VISIBLE);
            yybImage.setImageResource(R.drawable.yyb_publish);
            
        } else if (CHANNEL_HUAWEI.equals(channelName)) {
            yybImage.setVisibility(View.VISIBLE);
            yybImage.setImageResource(R.drawable.huawei_publish);
            
        } else if (CHANNEL_360.equals(channelName)) {
            yybImage.setVisibility(View.VISIBLE);
            yybImage.setImageResource(R.drawable.qihu_publish);
            
        } else if (CHANNEL_BAIDU.equals(channelName) || CHANNEL_91.equals(channelName) || CHANNEL_ANDROID.equals(channelName)) {
            yybImage.setVisibility(View.VISIBLE);
            yybImage.setImageResource(R.drawable.baidu_publish);
            
        } else if (CHANNEL_MEIZU.equals(channelName)) {
            yybImage.setVisibility(View.VISIBLE);
            yybImage.setImageResource(R.drawable.meizu_publish);
        } else {
            
            yybImage.setVisibility(View.GONE);
        }
        
        checkVersion();
    } 

    /**
     * 是否有可用的网络
     */
    public boolean isNetworkAvailable(Activity context) {  
        ConnectivityManager connect = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect == null) {
            return false;  
        } else {  
            // 获取网络连接信息  
            NetworkInfo[] info = connect.getAllNetworkInfo();  
            // Returns true at the first entry in the CONNECTED state. A missing service, a null or
            // empty array, or no connected entry all give false. Each entry's state and type are
            // printed to standard output before it is checked.
            if (info != null && info.length > 0) {  
                for (int i = 0; i < info.length; i++) {  
                    System.out.println(i+"===状态==="+info[i].getState());  
                    System.out.println(i+"===类型==="+info[i].getTypeName());  
                    // 判断当前网络状态是否为连接状态  
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
                        return true;  
                    }  
                }  
            }  
        }
        return false;  
    }

    /**
     * 加载lbs数据: 已有lbs信息且无需更新时直接使用, 否则重新定位.
     */
    protected void loadLbsData() {
        boolean isReady = CacheFlagUtils.isReady("ts_lbs");
        
        // The existing location is kept only when the ts_lbs flag is not ready and LbsManager
        // already has a location. Every other case resets retryCount and starts positioning.
        if(!isReady && LbsManager.getInstance().hasLocation()) {
            Logger.debug("SplashActivity", "loadNearbyOrLbsData, has lbs info");
        } else {
            retryCount = 0;
            LbsManager.getInstance().start();
            Logger.debug("SplashActivity", "loadNearbyOrLbsData, need to update lbs data, so start it.");
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix restarts positioning up to three times: at retryCount 0, 1 and 2 it restarts,
        // and once the count reaches 3 any further null is ignored. A non-null fix is stored
        // without changing retryCount.
        if (location == null && retryCount < 3) {
            Log.i("SplashActivity", "onReceiveLocation, location is null.restart lbs.");
            retryCount++;
            LbsManager.getInstance().start();
        } else if (location != null) {
            Log.i("SplashActivity", "onReceiveLocation, latitude:" + location.getLatitude() + " | longitude: " + location.getLongitude());
            SharedPreferences sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // Coordinates are stored as decimal strings through string concatenation, and
            // SearchPHActivity.searchPh sends them unchanged.
            edit.putString("longitude", location.getLongitude()+"");
            edit.putString("latitude", location.getLatitude()+"");
            edit.commit();
        }
    }
    
    /**
     * 获取版本，以及渠道
     */
    private void checkVersion() {
        // If the package lookup fails, pInfo stays null and neither the version request nor the
        // channel log happens.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) {
            Log.i("SplashActivity", "version name: " + pInfo.versionName + " | code: " + pInfo.versionCode);
            // A version name containing _debug is sent without it, so debug and release builds of
            // the same version report the same string.
            String ret = pInfo.versionName.replace("_debug", "");
            
            //---------------------获取版本---------------------//
            RequestParams params = new RequestParams();
            params.addBodyParameter("Version",ret);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, BaseApplication.server() + "springmvchibernate/getVersion.do", params, 
            		new SplashVersionCallback(this));
            
            ApplicationInfo appInfo = null;
            try {
                appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (appInfo != null) {
                // The InstallChannel meta-data is only logged here; the badge is chosen from
                // ScreenUtils.getChannel instead.
                Log.i("SplashActivity", "InstallChannel: " + appInfo.metaData.getInt("InstallChannel"));
            }
        }
    }
    /**
     * The first-open check comes before login state, so the guide wins even when a userId is
     * stored. The flag is written false right after the guide starts, so the guide is shown only
     * once. A userId equal to the default "0" is treated as not logged in.
     */
    public void openNextScreen(){
    	//获取userSP
        SharedPreferences userSP = getSharedPreferences("user", Context.MODE_PRIVATE);
        //获取userId
        String userId=userSP.getString("userId", "0");
        
        if (PreferenceUtils.getBoolean(KEY_FIRST_OPEN, true)) {
            // 第一次打开的时候, 进入用户欢迎页面
            Intent launchIntent = new Intent(this, UserGuideActivity.class);
            startActivity(launchIntent);
            PreferenceUtils.putBoolean(KEY_FIRST_OPEN, false);
            finish();
        } else if(userId.equals("0")){
        	//如果userId为默认值则跳转到登陆界面
            Intent intent=new Intent(this,LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
        //userId不是默认值则进入主界面
            Intent launchIntent = new Intent(this, MainActivity.class);
            startActivity(launchIntent);
            // Session setup happens only on the main-screen path, once the stored userId is known
            // not to be the default.
            BaseApplication.getInstance().initUserSession();
            finish();
        }
    } 
}
