// Stand-in for the async HTTP client's file download handler: writes a 2xx body into the given file.
package com.b.a.a;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class j extends f {
    private final File file;

    public j(File file) {
        this.file = file;
    }

    /** Progress: bytes written so far against the total (-1 when the server gives no length). */
    public void a(int written, int total) {
    }

    public void a(int statusCode, Header[] headers, File file) {
    }

    public void a(int statusCode, Header[] headers, Throwable error, File file) {
    }

    @Override
    void receive(int status, Header[] headers, InputStream in, int length) throws IOException {
        if (status / 100 != 2) {
            fail(status, headers, null, new IOException("HTTP " + status));
            return;
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int written = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                written += n;
                final int done = written;
                post(() -> a(done, length));
            }
        } finally {
            out.close();
            in.close();
        }
        post(() -> a(status, headers, file));
    }

    @Override
    void fail(int status, Header[] headers, byte[] body, Throwable error) {
        post(() -> a(status, headers, error, file));
    }
}
