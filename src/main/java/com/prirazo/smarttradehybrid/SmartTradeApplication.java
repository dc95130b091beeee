/*
 * Runs once per process before any activity is created. The crash handler is installed first, and
 * ExitApplication is then registered for lifecycle callbacks, so it sees every activity's
 * onActivityCreated.
 */
package com.prirazo.smarttradehybrid;

import android.app.Application;

import com.prirazo.smarttradehybrid.Utils.CrashHandler;
import com.prirazo.smarttradehybrid.Utils.ExitApplication;

/**
 * 程序入口：安装异常处理，并让ExitApplication记录打开的Activity
 */
public class SmartTradeApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(this);
		registerActivityLifecycleCallbacks(ExitApplication.getInstance());
	}
}
