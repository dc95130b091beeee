// Stand-in for the async HTTP client: each request runs on its own thread with HttpURLConnection.
package com.b.a.a;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {
    private int timeout = 10000;

    /** Connect and read timeout in milliseconds. */
    public void a(int timeout) {
        this.timeout = timeout;
    }

    /** GET. */
    public void a(String url, f handler) {
        send("GET", url, null, handler);
    }

    /** GET with the params in the query string. */
    public void a(String url, p params, f handler) {
        send("GET", url, params, handler);
    }

    /** POST with the params as a form body. */
    public void b(String url, p params, f handler) {
        send("POST", url, params, handler);
    }

    private void send(final String method, final String url, final p params, final f handler) {
        final int timeout = this.timeout;
        handler.post(handler::b);
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                String query = params == null ? "" : params.encoded();
                String target = method.equals("GET") && query.length() > 0
                        ? url + (url.contains("?") ? "&" : "?") + query : url;
                connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setRequestMethod(method);
                if (method.equals("POST")) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(query.getBytes("UTF-8"));
                    out.close();
                }
                int status = connection.getResponseCode();
                List<Header> headers = new ArrayList<Header>();
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    if (field.getKey() != null) {
                        for (String value : field.getValue()) {
                            headers.add(new BasicHeader(field.getKey(), value));
                        }
                    }
                }
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                handler.receive(status, headers.toArray(new Header[0]), in, connection.getContentLength());
            } catch (Exception e) {
                handler.fail(0, null, null, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                handler.post(handler::c);
            }
        }).start();
    }
}
