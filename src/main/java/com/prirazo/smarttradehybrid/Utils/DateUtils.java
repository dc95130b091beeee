/*
 * Formats the current moment as local time text. A new SimpleDateFormat is made on each call, so
 * no formatter is shared between threads.
 */
package com.prirazo.smarttradehybrid.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public class DateUtils {
	/** 当前时间，如 2015-06-01 09:30:00 */
	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}
}
