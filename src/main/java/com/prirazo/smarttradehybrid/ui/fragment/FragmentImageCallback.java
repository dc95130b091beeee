/*
 * Receives bitmaps loaded by ImageCache and puts them, with corners rounded at radius 20, into the
 * ImageView in the fragment's menu list whose tag equals objTag. If no view has that tag, or the
 * list or bitmap is null, the NullPointerException is caught and the image is dropped.
 */
package com.prirazo.smarttradehybrid.ui.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.prirazo.smarttradehybrid.Utils.BitmapUtils;
import com.prirazo.smarttradehybrid.Utils.ImageCache;

class FragmentImageCallback implements ImageCache.ImageCallback {
	final MainMenuFragment fragment;

	FragmentImageCallback(MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String objTag) {

		try {
			ImageView imageView = (ImageView) fragment.menuListView
					.findViewWithTag(objTag);
			imageView.setImageBitmap(BitmapUtils
					.createRoundedBitmap(bitmap.getWidth(), bitmap.getHeight(),
							bitmap, 20.0F));
		} catch (NullPointerException e) {

		}
	}
}
