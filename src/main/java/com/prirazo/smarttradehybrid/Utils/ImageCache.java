/*
 * Two-level image cache for ImageViews. Files on disk are named by a hash of the URL, and each
 * URL's freshness is kept in an imageCache table with url, timestamp and past_time in days.
 * display picks the directory, and showInView asks getBitmap2. getBitmap2 tries the soft-reference
 * map, then a fresh disk file, and otherwise queues an ImageDownloadTask whose CallbackHandler
 * reports back through ImageCallback. Meanwhile the view shows a rounded placeholder. saveBitmap
 * and saveTimestamp write the file and the row that loadIfFresh checks.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.db.DBHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.LinkedHashMap;

public class ImageCache {

	/**
	 * Lifetime in days written as past_time into each row that saveTimestamp inserts.
	 */
	private static int cacheDays = 15;
	private static Object lock = new Object();
	private static final long cacheExpireMillis = cacheDays * 24 * 60 * 60 * 1000;

	/**
	 * The second argument is whatever string was given to CallbackHandler. getBitmap2 passes the
	 * cache file path there, not the image URL.
	 */
	public interface ImageCallback {
		void onImageLoaded(Bitmap bitmap, String imageUrl);
	}

	private static Cursor queryByUrl(DBHelper dbHelper, String imageUrl) {
		// The URL is embedded as a quoted SQL literal after escapeSql, so a'b is matched as
		// 'a''b'.
		Cursor Cursor = dbHelper.rawQuery("select * from imageCache  " + "where url=" + "'" + escapeSql(imageUrl) + "'", null);
		return Cursor;
	}

	// Doubles single quotes so the value can be embedded in a SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static Bitmap loadBitmapFile(String bitmapPath) {
		Bitmap bitmap = null;
		File file = new File(bitmapPath);
		// decodeFile returns null for a file that cannot be decoded, and the modification time is
		// updated anyway.
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(bitmapPath);
			file.setLastModified(System.currentTimeMillis());
		}
		return bitmap;
	}

	/**
	 * Returns a bitmap only when the table has a row for the URL that is younger than its
	 * past_time days. If the row has expired, the file is deleted but the row is kept. If there is
	 * no row, the result is null even when the file exists.
	 */
	private static Bitmap loadIfFresh(String bitmapPath, String imageUrl, DBHelper dbHelper) {
		Bitmap bitmap = null;
		Cursor cur = queryByUrl(dbHelper, imageUrl);
		if (cur.moveToFirst()) {
			Date date = new Date();
			long currentTime = date.getTime();
			long timestamp = cur.getLong(cur.getColumnIndex("timestamp"));
			int cachePastTime = cur.getInt(cur.getColumnIndex("past_time"));
			// With past_time 15 this is 1,296,000,000 ms. A row written 16 days ago, 1,382,400,000
			// ms back, is past it, so the file is deleted.
			long thresholdMillis = cachePastTime * 24 * 60 * 60 * 1000;
			if (currentTime - timestamp > thresholdMillis) {
				deleteFile(bitmapPath);
			} else {
				bitmap = loadBitmapFile(bitmapPath);
			}
		}
		cur.close();
		return bitmap;
	}

	/**
	 * Returns a bitmap right away, or null after queuing a download. In that case the bitmap
	 * arrives later through the callback with bitmapPath as its string.
	 */
	public static Bitmap getBitmap2(String bitmapPath, final String imageUrl, final DBHelper dbHelper,
			final ImageCallback callback, boolean isHeaders) {
		if (memoryCache.containsKey(imageUrl)) {
			Bitmap bitmap = (Bitmap) memoryCache.get(imageUrl).get();
			// A soft reference the garbage collector has cleared gives null, and the lookup falls
			// through to disk.
			if (bitmap != null) {
				return bitmap;
			}
		}
		Bitmap needBitmap = loadIfFresh(bitmapPath, imageUrl, dbHelper);
		if (needBitmap == null) {
			// Handler's no-argument constructor binds to the calling thread's looper, so
			// getBitmap2 must run on a thread that has one, such as the main thread.
			CallbackHandler handler = new CallbackHandler(callback, bitmapPath);
			ImageDownloadTask task = new ImageDownloadTask(imageUrl, handler, bitmapPath, dbHelper);
			DownloadQueue.getInstance().addTask(task);
		}

		return needBitmap;

	}

	/**
	 * Maps an image URL to a soft reference to its Bitmap. getBitmap2 only reads it.
	 */
	static LinkedHashMap<String, SoftReference> memoryCache = new LinkedHashMap<String, SoftReference>(20);

	@SuppressLint("NewApi")
	public static String getCacheDirPath(Context context) {
		String cacheDirPath;
		if (isFroyoOrLater()) {
			try {
				// getExternalCacheDir returns null when external storage is unavailable. The
				// resulting NullPointerException falls back to the same "img" location built by
				// hand.
				cacheDirPath = context.getExternalCacheDir().getPath() + File.separator + "img";
			} catch (Exception e) {
				Log.e("error", e.toString());
				String cacheRelPath = "/Android/data/" + context.getPackageName() + "/cache/img/";
				cacheDirPath = Environment.getExternalStorageDirectory().getPath() + cacheRelPath;
			}
		} else {
			String cacheRelPath = "/Android/data/" + context.getPackageName() + "/cache/img/";
			cacheDirPath = Environment.getExternalStorageDirectory().getPath() + cacheRelPath;
		}
		return cacheDirPath;
	}

	private static void showInView(ImageView img, String imageUrl, String bitmapPath, DBHelper dbHelper,
			ImageCallback callback, boolean isHeaders) {
		Bitmap bitmap = getBitmap2(bitmapPath, imageUrl, dbHelper, callback, isHeaders);
		if (bitmap == null) {
			// The placeholder resource must be a bitmap drawable for this cast to work. Both
			// branches round the image at its own width and height.
			Drawable drawable = img.getResources().getDrawable(R.drawable.bg_load_default);
			Bitmap corner = ((BitmapDrawable) drawable).getBitmap();
			bitmap = BitmapUtils.createRoundedBitmap(corner.getWidth(), corner.getHeight(), corner, 20.0F);
		} else {
			bitmap = BitmapUtils.createRoundedBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap, 20.0F);
		}
		img.setImageBitmap(bitmap);
	}

	/**
	 * Writes the bitmap only if no file exists at the path yet, so an existing file is never
	 * overwritten. A null bitmap or a null or empty path does nothing.
	 */
	public static void saveBitmap(String tempPath, Bitmap map) {
		if ((map != null) && (tempPath != null) && (!"".equals(tempPath))) {
			File cacheFile = new File(tempPath);
			if (!cacheFile.exists()) {
				try {
					File cacheFileDir = cacheFile.getParentFile();
					if (!cacheFileDir.exists())
						cacheFileDir.mkdirs();
					cacheFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(cacheFile);
					// PNG is lossless, so the quality value 100 has no effect.
					map.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
				} catch (FileNotFoundException e) {
					// Deletes a half-written file on failure so later reads don't find a broken
					// image.
					cacheFile.delete();
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					cacheFile.delete();
				}
			}
		}
	}

	/**
	 * Uses the app's internal cache directory when external storage is not mounted, and the
	 * external img directory otherwise. In both cases the file name is the URL hash. The view's
	 * tag is set to the same path string that CallbackHandler later passes to the callback.
	 */
	public static void display(String url, ImageView img, Context context, ImageCallback callback, boolean isHeaders) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		String bitmapName = hashUrl(url);
		if (!StorageUtils.isExternalStorageMounted()) {
			String bitmapPath = context.getCacheDir().getAbsolutePath() + "/" + bitmapName;
			showInView(img, url, bitmapPath, dbHelper, callback, isHeaders);
			img.setTag(bitmapPath);
		} else {
			String bitmapPath = getCacheDirPath(context) + File.separator + bitmapName;
			showInView(img, url, bitmapPath, dbHelper, callback, isHeaders);
			img.setTag(bitmapPath);
		}
	}

	public static boolean isFroyoOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	private static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Update-or-insert keyed by url. An existing row only gets a new timestamp and keeps its
	 * past_time. A new row gets the current time and cacheDays.
	 */
	static void saveTimestamp(String imageUrl, DBHelper dbHelper) {
		Cursor cur = queryByUrl(dbHelper, imageUrl);
		String sql;
		if (cur.moveToFirst()) {
			Date date = new Date();
			long timestamp = date.getTime();
			sql = "update imageCache set timestamp='" + timestamp + "' " + "where url=" + "'" + escapeSql(imageUrl) + "'";
		} else {
			Date date = new Date();
			long timestamp = date.getTime();
			sql = "insert into imageCache(url,timestamp,past_time) values" + "(" + "'" + escapeSql(imageUrl) + "'" + "," + timestamp
					+ "," + cacheDays + ")";
		}
		cur.close();
		dbHelper.ExecSQL(sql);
	}

	private static String hashUrl(String type) {
		return UrlHasher.hash(type);
	}
}
