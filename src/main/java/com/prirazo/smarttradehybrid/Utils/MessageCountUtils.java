/*
 * Counts unread messages with a single SQL COUNT over the message table, filtered by the customer
 * code and username saved in ServerSetting. The number is returned as text.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.prirazo.smarttradehybrid.db.DBHelper;

/**
 * 未读消息数：当前用户和客户的消息（类型1除外）以及类型为9的消息，与消息中心"全部"一栏的计数相同
 */
public class MessageCountUtils {
	public static String getUnreadMessageCount(Context context) {
		// a screen already taken off the activity has no badge to show
		if (context == null) {
			return "0";
		}
		SharedPreferences prefs = context.getSharedPreferences("ServerSetting", Context.MODE_PRIVATE);
		// Type '9' rows count whatever their customer and user; other rows count only when both
		// saved values match; type '1' never counts. Missing settings become empty strings.
		Cursor cursor = DBHelper.getInstance(context).rawQuery(
				"SELECT COUNT(*) FROM message WHERE message_isread = '0' AND message_type <> '1'"
						+ " AND ((message_customerCode = ? AND messagre_userid = ?) OR message_type = '9')",
				new String[] { prefs.getString("customerCode", ""), prefs.getString("username", "") });
		int count = 0;
		// COUNT(*) always returns one row, so count stays 0 only when no message matches.
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return String.valueOf(count);
	}
}
