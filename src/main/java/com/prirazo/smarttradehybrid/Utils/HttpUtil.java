/*
 * Sends one form-encoded POST with userName and msg fields to the given URL and blocks until it
 * completes. On HTTP 200 it returns the response body, with each line followed by "\n". It returns
 * null in every other case, including network and URL errors, which are only logged. Android
 * rejects network calls on the main thread, so call this from a background thread.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtil {
	public static String postMessage(String wwwpath, String userName, String msg) {
		String response = null;
		URL url;
		String encode = "utf-8" ;
		// A null msg throws NullPointerException here, and it is not caught.
		String message = new String(msg);
		Log.e("meassage",message);
		Log.e("username",userName);
		
		try {
			url = new URL(wwwpath);

			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod("POST");
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			
			httpConn.setUseCaches(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			httpConn.connect();
			DataOutputStream out = new DataOutputStream(
					httpConn.getOutputStream());
			// Both values are URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c" and an '&' or '='
			// in the text cannot split the fields.
			out.writeBytes("userName="+URLEncoder.encode(userName,encode)+"&msg="+URLEncoder.encode(message,encode)+"");
			out.flush();
			out.close();

			// Any other status returns null without reading the error stream.
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStreamReader inStream = new InputStreamReader(
						httpConn.getInputStream());
				BufferedReader in = new BufferedReader(inStream);
				String line = "";
				while ((line = in.readLine()) != null) {
					// Because response starts as null, a 200 reply with an empty body still
					// returns null, not "".
					response = (response == null ? "" : response) + line + "\n";
				}
				inStream.close();
			}
			httpConn.disconnect();
			return response;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
}
