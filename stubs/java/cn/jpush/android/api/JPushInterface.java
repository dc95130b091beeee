// Stand-in for the push service client: no push server here. MyReceiver gets its broadcasts under these actions and extras.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** a custom message arrived */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** the user opened a notification */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	/** extra: the message's JSON payload */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	/** extra: the notification id (int) */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	private static final String PREFS = "push_stand_in";

	/** nothing to connect to */
	public static void init(Context context) {
	}

	/** push never stops here */
	public static void resumePush(Context context) {
	}

	/**
	 * Always false in this stub; the real client returns true after stopPush until resumePush is
	 * called.
	 */
	public static boolean isPushStopped(Context context) {
		return false;
	}

	/** made once per installation and kept */
	public static String getRegistrationID(Context context) {
		// Here the ID is a dashless random UUID stored locally; the real client gets its ID from
		// the push server.
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("registrationId", "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("registrationId", id).commit();
		}
		return id;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** no server to tell */
	public static void reportNotificationOpened(Context context, String msgId) {
	}

	public static void clearNotificationById(Context context, int notificationId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
	}
}
