/*
 * Exercises the DBHelper singleton against Robolectric's SQLite. The tests insert rows into the
 * message and imageCache tables, query, update, delete by row id, run raw SQL, and call
 * operateTable, which prefixes a SQL statement to every table. setUp clears the private static
 * instance by reflection so each test gets a helper bound to its own application and database.
 */
package com.prirazo.smarttradehybrid.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store's tables, made from DatabaseColumn.SUBCLASSES, and its operations. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	private DBHelper helper;

	@Before
	public void setUp() throws Exception {
		// The singleton outlives Robolectric's per-test application and database; start afresh.
		Field instance = DBHelper.class.getDeclaredField("mdbHelper");
		instance.setAccessible(true);
		// The field is static, so the target object is null.
		instance.set(null, null);
		helper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	private long message(String title, String isRead) {
		ContentValues values = new ContentValues();
		values.put(MessageColumn.MESSAGE_TITLE, title);
		values.put(MessageColumn.MESSAGE_USERID, "admin");
		values.put(MessageColumn.MESSAGE_ISREAD, isRead);
		// insert returns the new row id.
		return helper.insert(MessageColumn.TABLE_NAME, values);
	}

	/**
	 * This reads the first column of the first row, which suits count(*) queries because they
	 * always return exactly one row.
	 */
	private int count(String sql, String... args) {
		Cursor cursor = helper.rawQuery(sql, args);
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}

	@Test
	public void storesQueriesUpdatesAndDeletes() {
		long first = message("a", "0");
		long second = message("b", "0");
		// Row ids are positive and increase with each insert.
		assertTrue(first > 0 && second > first);
		ContentValues image = new ContentValues();
		image.put(ImageCacheColumn.URL, "http://127.0.0.1/a.png");
		image.put(ImageCacheColumn.TIMESTAMP, 5L);
		image.put(ImageCacheColumn.PAST_TIME, 7);
		assertTrue(helper.insert(ImageCacheColumn.TABLE_NAME, image) > 0);

		Cursor cursor = helper.query(MessageColumn.TABLE_NAME, new String[] { MessageColumn.MESSAGE_TITLE },
				MessageColumn.MESSAGE_USERID + "=?", new String[] { "admin" });
		assertEquals(2, cursor.getCount());
		cursor.close();

		ContentValues read = new ContentValues();
		read.put(MessageColumn.MESSAGE_ISREAD, "1");
		assertEquals(1, helper.update(MessageColumn.TABLE_NAME, read, MessageColumn.MESSAGE_TITLE + "=?", new String[] { "a" }));
		// After "a" is marked read, only "b" still matches "0".
		assertEquals(1, count("select count(*) from message where message_isread=?", "0"));

		// Deletion is by integer row id, and deleting the same id again affects 0 rows.
		assertEquals(1, helper.delete(MessageColumn.TABLE_NAME, (int) first));
		assertEquals(0, helper.delete(MessageColumn.TABLE_NAME, (int) first));
		assertEquals(1, count("select count(*) from message"));

		helper.ExecSQL("delete from imageCache");
		assertEquals(0, count("select count(*) from imageCache"));
	}

	@Test
	public void operateTableRunsAPrefixOnEveryTable() {
		message("a", "0");
		SQLiteDatabase db = helper.getWritableDatabase();
		// With a DROP prefix, both tables are removed.
		helper.operateTable(db, "DROP TABLE IF EXISTS ");
		assertEquals(0, count("select count(*) from sqlite_master where type='table' and name in ('message','imageCache')"));
		// An empty prefix makes the tables again, empty, because the count below succeeds and
		// finds no rows.
		helper.operateTable(db, "");
		assertEquals(0, count("select count(*) from message"));
	}
}
