/*
 * Handler that passes a downloaded bitmap to an ImageCallback on the thread that owns its looper,
 * together with the string it was built with. Messages whose obj is null are dropped.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    private final ImageCache.ImageCallback callback;
    private final String url;

    CallbackHandler(ImageCache.ImageCallback callback2, String url2) {
        this.callback = callback2;
        this.url = url2;
    }

    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            // msg.obj must be a Bitmap, or the cast throws ClassCastException.
            this.callback.onImageLoaded((Bitmap) msg.obj, this.url);
        }
    }
}
