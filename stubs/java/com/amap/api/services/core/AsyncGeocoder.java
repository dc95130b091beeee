// Stand-in helper (no map search server here): the search and location stand-ins hand their work to the platform Geocoder off the main thread and answer on the caller's looper.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public final class AsyncGeocoder {
	public static final int OK = 0;
	/** The code the callers read as a network failure. */
	public static final int ERROR_NETWORK = 27;
	public static final int ERROR_OTHER = 1;

	public interface Work<T> {
		T run(Geocoder geocoder) throws IOException;
	}

	public interface Reply<T> {
		void done(T result, int code);
	}

	private static Geocoder geocoder;
	private static Context owner;

	private AsyncGeocoder() {
	}

	/** The one platform Geocoder of the application. */
	public static synchronized Geocoder geocoder(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (geocoder == null || owner != app) {
			geocoder = new Geocoder(app);
			owner = app;
		}
		return geocoder;
	}

	/** Runs the work on a new thread; the reply comes on the looper of the calling thread. */
	public static <T> void run(Context context, final Work<T> work, final Reply<T> reply) {
		final Geocoder platform = geocoder(context);
		Looper looper = Looper.myLooper();
		final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				T result = null;
				int code = OK;
				try {
					result = work.run(platform);
				} catch (IOException e) {
					code = ERROR_NETWORK;
				} catch (RuntimeException e) {
					code = ERROR_OTHER;
				}
				final T answer = result;
				final int answerCode = code;
				handler.post(new Runnable() {
					@Override
					public void run() {
						reply.done(answer, answerCode);
					}
				});
			}
		}.start();
	}

	/** The address as one line: its first address line, else its areas. */
	public static String describe(Address address) {
		if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
			return address.getAddressLine(0);
		}
		return text(address.getAdminArea()) + text(address.getLocality())
				+ text(address.getSubLocality()) + text(address.getThoroughfare());
	}

	public static String text(String value) {
		return value == null ? "" : value;
	}
}
