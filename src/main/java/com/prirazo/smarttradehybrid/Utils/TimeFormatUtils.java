/*
 * Subtracts the minutes from a clone, so the caller's Calendar is unchanged. For example, 10:05
 * minus 10 gives 09:55, and a negative value moves the time forward.
 */
package com.prirazo.smarttradehybrid.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class TimeFormatUtils {
	/**
	 * 给定时间往前推 minutes 分钟，格式为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getTimeMinutesAgo(Calendar calendar, int minutes) {
		Calendar time = (Calendar) calendar.clone();
		time.add(Calendar.MINUTE, -minutes);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time.getTime());
	}
}
