/*
 * Describes the imageCache table for DatabaseColumn: its name, its content URI and a map from each
 * column name to its SQL type. A static block fills the map once per class load.
 */
package com.prirazo.smarttradehybrid.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片缓存表。
 */
public class ImageCacheColumn extends DatabaseColumn {

	/**
	 * This table is created by DBHelper.operateTable because it is listed in
	 * DatabaseColumn.SUBCLASSES.
	 */
	public static final String TABLE_NAME = "imageCache";
	/**
	 * Uri
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseColumn.AUTHORITY + "/"+TABLE_NAME);
	/**
	 * 图片地址
	 */
	public static final String URL = "url";
	/**
	 * 缓存时间(毫秒)
	 */
	public static final String TIMESTAMP = "timestamp";
	/**
	 * 缓存有效天数
	 */
	public static final String PAST_TIME = "past_time";

	/**
	 * Keys are column names and values are SQL type text; _ID is the autoincrement primary key. A
	 * HashMap keeps no column order.
	 */
	private static final Map<String, String> mColumnMap = new HashMap<String, String>();

	static {
		mColumnMap.put(_ID, "integer primary key autoincrement");
		mColumnMap.put(URL, "text");
		mColumnMap.put(TIMESTAMP, "integer");
		mColumnMap.put(PAST_TIME, "integer");
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public Uri getTableContent() {
		return CONTENT_URI;
	}

	@Override
	protected Map<String, String> getTableMap() {
		return mColumnMap;
	}
}
