/*
 * Shows the login splash layout without a title bar and starts a SplashStartTask with this
 * activity; the handler field is a SplashHandler bound to it. Before the task starts, serverUrl is
 * loaded from the saved smartTradeForAndroidUrl, or an empty string when unset. onPause and
 * onResume forward to JPush and Umeng analytics.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.prirazo.smarttradehybrid.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录闪屏页
 * 
 */
@SuppressLint("HandlerLeak")
public class SplashActivityLogin extends Activity {
	final int delay = 1;
	
	String serverUrl = "";
	private SharedPreferences preferences;
	Handler handler = new SplashHandler(this);// 定义handler
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
		setContentView(R.layout.splach_activity_login);
		preferences=getSharedPreferences("ServerSetting",MODE_PRIVATE);
		serverUrl=preferences.getString("smartTradeForAndroidUrl", "");
		
		SplashStartTask task  = new SplashStartTask(this);
		task.start();
		
		
	}// end onCreate

	
	
	@Override
	protected void onPause() {
	    JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	    super.onPause();
	   
	}
	@Override
	protected void onResume() {
	    JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	    super.onResume();
	}
}
