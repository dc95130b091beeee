/*
 * Base for table definitions. Each subclass supplies a table name, a content Uri and a map from
 * column name to SQL type, and the base turns that map into SQL text. getSubClasses loads the
 * subclasses named in SUBCLASSES by reflection, and DBHelper.operateTable instantiates them to
 * build tables.
 */
package com.prirazo.smarttradehybrid.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据库表管理器类
 */
public abstract class DatabaseColumn implements BaseColumns {
	/**
	 * 数据库名称
	 */
	public static final String DATABASE_NAME = "smarttradehybrid.db";
	/**
	 * 数据库版本
	 */
	public static final int DATABASE_VERSION = 1;
	/**
	 * 数据库AUTHORITY
	 */
	public static final String AUTHORITY = "com.prirazo.smarttradehybrid.provider";
	/**
	 * DatabaseColumn的子类
	 */
	public static final String[] SUBCLASSES = {
			"com.prirazo.smarttradehybrid.db.MessageColumn",
			"com.prirazo.smarttradehybrid.db.ImageCacheColumn" };

	/**
	 * 加载SUBCLASSES中列出的表类，找不到的类跳过
	 */
	public static final Class<DatabaseColumn>[] getSubClasses() {
		List<Class<DatabaseColumn>> tableLists = new ArrayList<Class<DatabaseColumn>>();
		for (int i = 0; i < SUBCLASSES.length; i++) {
			String subClass = SUBCLASSES[i];
			try {
				Class<?> clazz = Class.forName(subClass);
				// The cast is unchecked, so a listed class that is not a DatabaseColumn passes
				// here and fails later, when operateTable casts its instance.
				tableLists.add((Class<DatabaseColumn>) clazz);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// The array holds only the classes that loaded, so it can be shorter than SUBCLASSES.
		return tableLists.toArray(new Class[0]);
	}

	/**
	 * 表创建核心拼装方法
	 * @param tableName
	 *            表名
	 * @param table
	 *            列加类型的Map
	 * @param prefix
	 *            前缀
	 * @return sql语句
	 */
	private static final String getTableCreator(String tableName,
			Map<String, String> table, String prefix) {
		// Columns come out in the map's key iteration order. With a HashMap that order need not
		// match the order of the put calls.
		String columnNames[] = table.keySet().toArray(new String[0]);
		StringBuilder builder = new StringBuilder();
		// Example: prefix "CREATE TABLE ", table "message" and a map {_id: integer primary key
		// autoincrement, message_time: text} give "CREATE TABLE message( _id integer primary key
		// autoincrement,message_time text)". An empty map gives "CREATE TABLE message( )".
		builder.append(prefix).append(tableName).append("( ");
		final int count = columnNames.length;
		for (int i = 0; i < count; i++) {
			String columnName = columnNames[i];
			String columnType = table.get(columnName);
			builder.append(columnName).append(" ");
			builder.append(columnType);
			// A comma goes between columns but not after the last one.
			if (i < count - 1) {
				builder.append(",");
			}
		}
		builder.append(")");
		return builder.toString();
	}

	/**
	 * 表创建
	 * @see getTableCreator(String tableName, Map<String, String> table,
	 *      String prefix)
	 * @return sql语句
	 */
	public String getTableCreateor() {
		return getTableCreator(getTableName(), getTableMap(), "CREATE TABLE ");
	}

	/**
	 * 数据插入
	 * @see getTableCreator(String tableName, Map<String, String> table,
	 *      String prefix)
	 * @return sql语句
	 */
	public String getTableInserCreator() {
		// With an empty prefix the result is just the table name followed by its typed column
		// list, for example "message( ...)".
		return getTableCreator(getTableName(), getTableMap(), "");
	}

	public abstract String getTableName();

	public abstract Uri getTableContent();

	/**
	 * 创建和插入的时候需要用到的表结构
	 */
	protected abstract Map<String, String> getTableMap();

}
