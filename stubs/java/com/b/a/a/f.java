// Stand-in for the async HTTP client's response handler: callbacks run on the looper of the thread that made it.
package com.b.a.a;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class f {
    private final Handler poster;

    public f() {
        Looper looper = Looper.myLooper();
        poster = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Start of the request. */
    public void b() {
    }

    /** End of the request, after success or failure. */
    public void c() {
    }

    /** A 2xx response. */
    public void a(int statusCode, Header[] headers, byte[] responseBody) {
    }

    /** Any other status (body may be null), or an I/O failure (status 0, no headers or body). */
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    final void post(Runnable callback) {
        poster.post(callback);
    }

    /** Runs on the worker thread: reads the body and posts success or failure. */
    void receive(int status, Header[] headers, InputStream in, int length) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
        }
        byte[] bytes = body.toByteArray();
        if (status / 100 == 2) {
            post(() -> a(status, headers, bytes));
        } else {
            fail(status, headers, bytes, new IOException("HTTP " + status));
        }
    }

    void fail(int status, Header[] headers, byte[] body, Throwable error) {
        post(() -> a(status, headers, body, error));
    }
}
