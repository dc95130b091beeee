/*
 * Produces a rounded-corner copy of a bitmap by masking. A rounded rectangle is painted into a new
 * ARGB bitmap, and the source image is then drawn over it, scaled to fill the whole width x
 * height.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理工具类
 */
public class BitmapUtils {

	/**
	 * Draws the bitmap scaled to width x height with corners rounded by radius px.
	 */
	public static Bitmap createRoundedBitmap(int width, int height, Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle already put alpha, so the
		// corners stay transparent; without it the image would cover the rounding.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
		return output;
	}
}
