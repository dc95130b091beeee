/*
 * Encrypts with DES in ECB mode and PKCS5 padding, so 5 bytes of data become 8 bytes, or 12 Base64
 * characters. DESKeySpec needs at least 8 key bytes.
 */
package com.prirazo.smarttradehybrid.Utils.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密，结果为一行Base64文本
 */
public class DesEncryptor {
	public static String encrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
		return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
	}
}
