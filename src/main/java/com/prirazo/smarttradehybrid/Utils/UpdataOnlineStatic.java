/*
 * A started service that posts keepAlive requests every 30 s for as long as it exists. Each poll
 * builds the URL from the saved ip, port and loginIdentity. A successful reply is stored in
 * statusText, and the handler is then signalled with message 1.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.http.HttpHelper;

import org.apache.http.Header;

/**
 * 在线状态：主界面打开期间定时向服务器发送keepAlive，应答交给KeepAliveHandler
 */
public class UpdataOnlineStatic extends Service {
	/**
	 * 30 * 1000 = 30000 ms between the starts of two polls.
	 */
	private static final int POLL_INTERVAL = 30 * 1000;

	/**
	 * The latest keep-alive reply, read by KeepAliveHandler.
	 */
	String statusText;
	private Handler handler;
	/**
	 * The runnable runs on the handler's thread and reschedules itself at its end.
	 */
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			SharedPreferences prefs = getSharedPreferences("ServerSetting", Context.MODE_PRIVATE);
			String url = "http://" + prefs.getString("ip", "") + ":" + prefs.getString("port", "") + "/"
					+ "SmartTrade/Mobile/Main.aspx?act=keepAlive&loginIdentity=" + prefs.getString("loginIdentity", "");
			// The request is asynchronous, so run returns at once; failures are dropped, and the
			// next poll simply tries again.
			HttpHelper.postParams(url, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// statusText is written before the message is sent, so KeepAliveHandler reads
					// the new reply.
					statusText = new String(responseBody);
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				}
			});
			// Rescheduling does not wait for the reply, so a slow server can have several polls in
			// flight.
			handler.postDelayed(this, POLL_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The handler must exist before the first post; onCreate creates it, then starts the first
		// poll immediately.
		handler = new KeepAliveHandler(this);
		handler.post(poll);
	}

	@Override
	public void onDestroy() {
		// Removing the pending poll is the only thing that ends the loop; without it the runnable
		// would keep posting after the service is gone.
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
