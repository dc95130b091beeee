package com.prirazo.smarttradehybrid.Utils.http;

import com.b.a.a.a_2;
import com.b.a.a.f;
import com.b.a.a.j;
import com.b.a.a.p;

public class HttpHelper {
	private static a_2 client = new a_2();
	public static void sendRequest(String url,j handler) {
		client.a(url, handler);
	}
	public static void postParams(String url, p params,
			f responseHandler) {
		client.a(20000);
		client.a(url, params, responseHandler);
	}
	public static void postParamsAsync(String url, p params,
			f responseHandler) {
		client.a(20000);
		client.b(url, params, responseHandler);
	}
}
