/*
 * Keeps a live list of activities that have been created and not yet destroyed, fed by lifecycle
 * callbacks, so finishAll can close every open screen. Only the create and destroy callbacks
 * matter; the others are empty.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出程序：记录打开的Activity（由Application注册），finishAll全部关闭
 */
public class ExitApplication implements Application.ActivityLifecycleCallbacks {

	private static ExitApplication instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void finishAll() {
		// Iterates over a copy, so onActivityDestroyed removing entries while the loop runs cannot
		// disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Removing the entry on destroy keeps a finished activity from being held by this list,
		// and keeps finishAll from finishing it again.
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityResumed(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
