/*
 * Runs as a DownloadQueue task, off the main thread. It performs a blocking HTTP fetch and decodes
 * the body into a Bitmap, fills the caches only when decoding worked, and always reports back
 * through the handler.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.prirazo.smarttradehybrid.db.DBHelper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image on the DownloadQueue thread, stores it on disk, in the imageCache table and
 * in memory, then hands the bitmap to the handler.
 */
class ImageDownloadTask implements Runnable {
	private final String imageUrl;
	private final Handler handler;
	private final String bitmapPath;
	private final DBHelper dbHelper;

	ImageDownloadTask(String imageUrl, Handler handler, String bitmapPath, DBHelper dbHelper) {
		this.imageUrl = imageUrl;
		this.handler = handler;
		this.bitmapPath = bitmapPath;
		this.dbHelper = dbHelper;
	}

	@Override
	public void run() {
		// Stays null on any connection, read or decode failure; the exception is only logged.
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			// 20000 ms each: an unreachable host fails after about 20 s, and every stalled read
			// can wait another 20 s.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
		} catch (Exception e) {
			Log.e("ImageDownloadTask", e.toString());
		}
		// A failed or undecodable download leaves the file, the table and the memory map
		// untouched.
		if (bitmap != null) {
			ImageCache.saveBitmap(bitmapPath, bitmap);
			ImageCache.saveTimestamp(imageUrl, dbHelper);
			// A SoftReference lets the memory entry be cleared under memory pressure; readers must
			// allow for a null get().
			ImageCache.memoryCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
		}
		// Always sent, even when bitmap is null, so the receiver learns that the download ended;
		// what is 0 and obj is the bitmap or null.
		handler.sendMessage(handler.obtainMessage(0, bitmap));
	}
}
