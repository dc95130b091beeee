/*
 * Stores the Context and Handler a screen passes in, for the object web pages reach as the
 * JavaScript bridge.
 */
package com.prirazo.smarttradehybrid.wigts.aboutweb;

import android.content.Context;
import android.os.Handler;

/**
 * 以"myjavascript"之名交给网页的JS桥，持有界面的Context和Handler
 */
public class MyJavaScriptBridge {
	private Context context;
	private Handler handler;

	public MyJavaScriptBridge(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
}
