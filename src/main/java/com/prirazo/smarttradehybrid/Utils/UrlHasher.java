/*
 * Each MD5 byte becomes two lowercase hex digits, masked with 0xff so negative bytes format
 * correctly; the 16-byte digest gives a 32-character name.
 */
package com.prirazo.smarttradehybrid.Utils;

import java.security.MessageDigest;

/**
 * 由图片地址生成缓存文件名
 */
public class UrlHasher {

	/**
	 * The MD5 of the URL in hex, so every URL maps to one plain file name.
	 */
	public static String hash(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
