/*
 * Extracts a zip on a background thread while a non-cancelable horizontal dialog shows the share
 * of entries handled. The result is the number of bytes written. Existing files are kept unless
 * replaceAll is set. Any error is logged and ends the extraction, keeping the bytes counted so
 * far.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压任务：把zip包解压到目标目录（目录以外的条目不解压），显示进度框
 */
public class ZipExtractTask extends AsyncTask<Void, Integer, Long> {
	private final File zipFile;
	private final File outputDir;
	private final Context context;
	/**
	 * true overwrites files that are already there, false keeps them.
	 */
	private final boolean replaceAll;
	private ProgressDialog progressDialog;

	public ZipExtractTask(String zipPath, String outputPath, Context context, boolean replaceAll) {
		this.zipFile = new File(zipPath);
		this.outputDir = new File(outputPath);
		this.context = context;
		this.replaceAll = replaceAll;
	}

	@Override
	protected void onPreExecute() {
		// Created in onPreExecute on the main thread, before doInBackground, so onProgressUpdate
		// and onPostExecute always find it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在解压");
		progressDialog.setMessage("请稍后。。。");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Long doInBackground(Void... params) {
		long extracted = 0;
		try {
			ZipFile zip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			int count = 0;
			// The trailing separator makes the prefix test match whole directory names, so a
			// sibling directory such as out2 is not taken for out.
			String outputPath = outputDir.getCanonicalPath() + File.separator;
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entry names are resolved against outputDir, and the canonical path then
				// collapses any ".." parts before the test.
				File file = new File(outputDir, entry.getName());
				if (!file.getCanonicalPath().startsWith(outputPath)) {
					continue;// 目标目录以外的路径不解压
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else if (replaceAll || !file.exists()) {
					// Parent directories are created here because entries can arrive without a
					// directory entry of their own.
					file.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						extracted += n;
					}
					out.close();
					in.close();
				}
				// Progress is by entry count, not by bytes. The 3rd of 12 entries gives 3*100/12 =
				// 25; skipped entries count too, so the last entry reaches 100.
				publishProgress(++count * 100 / zip.size());
			}
			zip.close();
		} catch (Exception e) {
			Log.e("ZipExtractTask", e.toString());
		}
		// After an exception this counts only the bytes written before it.
		return extracted;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Long result) {
		// Reached on both success and failure, since doInBackground catches everything and always
		// returns.
		progressDialog.dismiss();
	}
}
