/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED exactly; read-only or
 * removed media give false.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.os.Environment;

/**
 * 存储卡工具类
 */
public class StorageUtils {

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
