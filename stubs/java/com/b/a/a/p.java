// Stand-in for the async HTTP client's request params: form fields sent by a_2.
package com.b.a.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class p {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void a(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void a(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    /** The fields as application/x-www-form-urlencoded text, UTF-8. */
    String encoded() throws UnsupportedEncodingException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return text.toString();
    }
}
