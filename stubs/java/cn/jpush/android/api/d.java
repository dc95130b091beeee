// Stand-in for the push service client: no push server here. MyReceiver gets its broadcasts under these actions and extras.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class d {
	/** registered with the push service */
	public static final String b = "cn.jpush.android.intent.REGISTERED";
	/** a notification was shown */
	public static final String f = "cn.jpush.android.intent.NOTIFICATION_SHOWN";
	/** a custom message arrived */
	public static final String g = "cn.jpush.android.intent.CUSTOM_MESSAGE";
	/** the user opened a notification */
	public static final String h_2 = "cn.jpush.android.intent.NOTIFICATION_CLICKED";
	/** the connection to the push service changed */
	public static final String F = "cn.jpush.android.intent.CONNECTION_STATE";
	/** extra: the message's JSON payload */
	public static final String x = "cn.jpush.android.extra.EXTRA_JSON";
	/** extra: the message's or notification's title */
	public static final String t = "cn.jpush.android.extra.TITLE";
	/** extra: the message id */
	public static final String r = "cn.jpush.android.extra.MESSAGE_ID";
	/** extra: the notification id (int) */
	public static final String y = "cn.jpush.android.extra.NOTIFICATION_ID";

	private static final String PREFS = "push_stand_in";

	/** init: nothing to connect to */
	public static void a(Context context) {
	}

	/** resume push: it never stops here */
	public static void b(Context context) {
	}

	/** is push stopped? */
	public static boolean c(Context context) {
		return false;
	}

	/** the registration id: made once per installation and kept */
	public static String d(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("registrationId", "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("registrationId", id).commit();
		}
		return id;
	}

	/** page resumed */
	public static void e(Context context) {
	}

	/** page paused */
	public static void f(Context context) {
	}

	/** report a notification as opened: no server to tell */
	public static void a(Context context, String msgId) {
	}

	/** remove a shown notification */
	public static void b(Context context, int notificationId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
	}
}
