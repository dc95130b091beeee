/*
 * Process-wide uncaught-exception hook. init stores a context and installs this instance, keeping
 * the previous default handler. On a crash it starts a thread that shows a toast, waits three
 * seconds, and logs the version name, the Build fields and the stack trace. It then kills the
 * process. The earlier handler is called only when handleException returns false, which happens
 * only for a null throwable.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Created lazily by getInstance, which is synchronized so concurrent first calls share one
	 * instance.
	 */
	private static CrashHandler instance;

	/**
	 * Package-private so CrashToastThread can read it. It stays null until init runs.
	 */
	Context context;

	/**
	 * Handler that was installed before init. It is used only as the fallback when handleException
	 * returns false.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;


	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {

		if (instance != null) {
			return instance;
		} else {
			instance = new CrashHandler();
			return instance;
		}

	}

	private String stackTraceToString(Throwable ex) {
		StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		printWriter.close();
		return info.toString();
	}

	private String collectDeviceInfo() {
		StringBuffer sb = new StringBuffer();
		try {
			// Reads each field Build declares by reflection and writes one "name=value" line per
			// field, for example "MODEL=...". Any exception, such as a null value, stops the loop
			// but keeps the lines already appended.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String name = field.getName();
				String value = field.get(null).toString();
				sb.append(name + "=" + value);
				sb.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// The toast gets its own looper thread because the crashing thread may be the main thread,
		// which can no longer process messages.
		new CrashToastThread(this).start();

		return true;

	}


	private String getVersionName() {
		PackageInfo packInfo;
		try {
			PackageManager packageManager = context.getPackageManager();
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback text returned when the package info cannot be read.
		return "版本号未知";

	}

	/**
	 * Call this once, with a context that outlives the app's screens, before any crash is
	 * expected.
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		System.out.print("程序异常终止");
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Gives the toast thread time to show its message before the process ends.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			Log.e("异常消息", " verinf" + getVersionName() + " mob : " + collectDeviceInfo() + "  err :"
					+ stackTraceToString(ex));

			// Ending the process here means the previous default handler is not run on this path.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}

	}
}
