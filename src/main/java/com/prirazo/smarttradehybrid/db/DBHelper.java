/*
 * Gives the app one shared SQLite helper. getInstance builds it once on the application context.
 * The data methods (ExecSQL, insert, delete, update, query, rawQuery) open the database on first
 * use into the db field and keep reusing it until closeDb clears it. On first creation, onCreate
 * runs each table's CREATE TABLE statement through operateTable, using the classes that
 * DatabaseColumn.getSubClasses loads.
 */
package com.prirazo.smarttradehybrid.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库辅助工具类
 * */
public class DBHelper extends SQLiteOpenHelper {
	// 数据库对象
	private SQLiteDatabase db;
	// 数据库版本号
	private static final int DB_VERSION = 1;
	// 数据库名
	private static final String DB_NAME = "smarttradehybrid";
	/**
	 * Created on the first getInstance call, on its application context. Later calls ignore their
	 * context.
	 */
	private static DBHelper mdbHelper;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

	}

	private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	/**
	 * 获取单例的数据库操作类
	 * */
	public static DBHelper getInstance(Context context) {
		// The instance is created lazily. Using the application context keeps the helper from
		// holding an activity.
		if (mdbHelper == null) {
			mdbHelper = new DBHelper(context.getApplicationContext());
		}
		return mdbHelper;
	}
	
	char quote = '"';
	public void AddColum(SQLiteDatabase db) {

	}

	public String RenameTable(String tablename) {
		return "ALTER TABLE " + tablename + " RENAME TO _temp_";
	}

	public String DropTable(String tablename) {
		return "DROP TABLE IF EXISTS _temp_";
	}

	/**
	 * SELECT * copies columns by position, so tablename must have the same number and order of
	 * columns as _temp_.
	 */
	public String InserData(String tablename) {
		return "INSERT INTO " + tablename + " SELECT * FROM _temp_";
	}

	public void Upgradedb(SQLiteDatabase db) {
		AddColum(db);
	}

	// 执行一下sql语句
	public void ExecSQL(String sql) {
		// If onCreate has already stored its database in db, that one is reused here.
		if (db == null) {
			db = this.getWritableDatabase();
		}
		db.execSQL(sql);
	}

	// 关闭数据库
	public void closeDb() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	// 删除数据
	public int delete(String table, int id) {
		if (db == null) {
			db = this.getWritableDatabase();
		}
		// Matches rows whose _id equals id, passed as a bound string argument, and returns how
		// many rows were deleted (0 if none matched).
		return db.delete(table, "_id=?", new String[] { String.valueOf(id) });
	}

	// 插入数据
	public long insert(String table, ContentValues values) {
		if (db == null) {
			db = this.getWritableDatabase();
		}

		// Returns the new row id, or -1 if SQLite reports an insert error.
		return db.insert(table, null, values);
	}

	// 创建数据库表
	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;

		operateTable(db, "");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
	}

	// 创建表或更新表
	public void operateTable(SQLiteDatabase db, String flag) {
		Class<DatabaseColumn>[] contents = DatabaseColumn.getSubClasses();
		for (int i = 0; i < contents.length; i++) {
			try {
				DatabaseColumn content = (DatabaseColumn) contents[i]
						.newInstance();
				// A null flag fails the second test, so it takes the create branch just like an
				// empty one. A non-empty flag is put in front of each table name: "DROP TABLE IF
				// EXISTS " gives "DROP TABLE IF EXISTS message".
				if (!"".equals(flag) && flag != null) {
					Log.e("db", "操作数据库表" + flag + content.getTableName());
					db.execSQL(flag + content.getTableName());
				} else {
					db.execSQL(content.getTableCreateor());
					Log.e("db", "创建数据库表");
				}
			} catch (Exception e) {
				// A failure for one table is logged and the loop moves on, so the remaining tables
				// are still processed.
				Log.e("抛出", e.toString());
				e.printStackTrace();
			}
		}
	}

	// 查询数据
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs) {
		if (db == null) {
			db = this.getReadableDatabase();
		}

		// No grouping, having or ordering is applied. The caller owns the returned Cursor and must
		// close it.
		return db.query(table, columns, selection, selectionArgs, null, null,
				null);
	}

	// 执行sql语句
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		if (db == null) {
			db = this.getReadableDatabase();
		}
		return db.rawQuery(sql, selectionArgs);
	}

	// 更新数据
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		if (db == null) {
			db = this.getWritableDatabase();
		}
		return db.update(table, values, whereClause, whereArgs);
	}
}
