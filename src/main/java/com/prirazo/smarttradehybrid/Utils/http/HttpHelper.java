/*
 * Static wrappers around one shared AsyncHttpClient. Every request uses its settings, so the
 * 20-second timeout set by the parameter methods also applies to later sendRequest calls.
 */
package com.prirazo.smarttradehybrid.Utils.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpHelper {
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static void sendRequest(String url,FileAsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}
	/**
	 * Sends params with a GET request, while postParamsAsync below sends the same params as a
	 * POST.
	 */
	public static void postParams(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(20000);
		client.get(url, params, responseHandler);
	}
	public static void postParamsAsync(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(20000);
		client.post(url, params, responseHandler);
	}
}
