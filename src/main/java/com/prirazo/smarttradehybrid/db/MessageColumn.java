/*
 * Defines the "message" table: its name, a content Uri under the shared provider authority,
 * column-name constants, and a static map from each column to its SQLite type that DatabaseColumn
 * turns into CREATE TABLE SQL. Callers should use the constants. The stored column names are kept
 * exactly as written, such as "nofition_content" and "messagre_userid", because existing tables
 * depend on them.
 */
package com.prirazo.smarttradehybrid.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息表。
 */
public class MessageColumn extends DatabaseColumn {

    

	public static final String TABLE_NAME = "message";
	/**
	 * Uri
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseColumn.AUTHORITY + "/"+TABLE_NAME);
	/**
	 * 消息内容
	 */
	public static final String MESSAGE_CONTENT = "nofition_content";
	/**
	 * 消息标题
	 */
	public static final String MESSAGE_TITLE = "message_title";
	/**
	 * 消息类型
	 */
	public static final String MESSAGE_TYPE = "message_type";
	/**
	 * 用户id
	 */
	public static final String MESSAGE_USERID = "messagre_userid";
	/**
	 * 消息实体类对象
	 */
	public static final String MESSAGE_MESSAGE = "message_message";
	/**
	 * 消息接收时间
	 */
	public static final String MESSAGE_TIME = "message_time";
	/**
	 * 消息是否已读
	 */
	public static final String MESSAGE_ISREAD = "message_isread";
	/**
	 * 消息ID
	 */
	public static final String MESSAGE_CALLID = "message_callid";
	public static final String MESSAGE_CALMOVEMENTTYPEID = "calMovementTypeID";
	/**
	 * 客户代码
	 */
	public static final String MESSAGE_CUSTOMERCODE = "message_customerCode";
	/**
	 * 路径列
	 */
	public static final String MESSAGE_CALRUL = "message_calUrl";
	
	/**
	 * One map is shared by every instance. getTableMap returns it directly, so a change made
	 * through it affects all users.
	 */
	private static final Map<String, String> mColumnMap = new HashMap<String, String>();

	static {
		// _ID is "_id" from BaseColumns. It is the key that DBHelper.delete matches with "_id=?".
		mColumnMap.put(_ID, "integer primary key autoincrement");
		mColumnMap.put(MESSAGE_CONTENT, "text");
		mColumnMap.put(MESSAGE_TITLE, "text");
		mColumnMap.put(MESSAGE_TYPE, "text");
		mColumnMap.put(MESSAGE_USERID, "text");
		mColumnMap.put(MESSAGE_MESSAGE, "text");
		mColumnMap.put(MESSAGE_CUSTOMERCODE, "text");
		mColumnMap.put(MESSAGE_TIME, "text");
		// Time and read flag are stored as text, so SQL comparisons on them are string
		// comparisons.
		mColumnMap.put(MESSAGE_ISREAD, "text");
		mColumnMap.put(MESSAGE_CALLID, "text");
		mColumnMap.put(MESSAGE_CALMOVEMENTTYPEID, "text");
		mColumnMap.put(MESSAGE_CALRUL, "text");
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
