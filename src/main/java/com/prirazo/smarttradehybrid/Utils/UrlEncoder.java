/*
 * Percent-encodes text as UTF-8 form data, where spaces become '+'. UTF-8 is always available, so
 * the checked exception is rethrown unchecked.
 */
package com.prirazo.smarttradehybrid.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL参数的UTF-8编码
 */
public class UrlEncoder {
	public static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
