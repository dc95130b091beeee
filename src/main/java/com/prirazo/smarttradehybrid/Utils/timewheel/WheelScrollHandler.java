/*
 * Runs one animation frame per message from WheelView's scroller, passing the movement since the
 * previous frame to scrollByPixels. It reposts until the scroller finishes, then message 0 ends
 * with finishScrolling and any other code with stopScrolling.
 */
package com.prirazo.smarttradehybrid.Utils.timewheel;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
    final WheelView wheelView;

    WheelScrollHandler(WheelView wv) {
        wheelView=wv;
    }

    @Override
    public void handleMessage(Message msg) {
        // One animation step: apply the scroller's movement, then repost the same code
        // until finished. Being within 1 px of the target counts as finished.
        wheelView.scroller.computeScrollOffset();
        int curY = wheelView.scroller.getCurrY();
        // The delta is the previous position minus the current one; lastScrollOffset 130 and curY
        // 100 give 30 pixels, and the stored position then becomes 100.
        int delta = wheelView.lastScrollOffset - curY;
        wheelView.lastScrollOffset = curY;
        if (delta != 0) {
            wheelView.scrollByPixels(delta);
        }

        // scrolling is not finished when it comes to final Y
        // so, finish it manually
        if (Math.abs(curY - wheelView.scroller.getFinalY()) < 1) {
            curY = wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }
        if (!wheelView.scroller.isFinished()) {
            wheelView.scrollHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            // 0: 滚动消息
            wheelView.finishScrolling();
        } else {
            wheelView.stopScrolling();
        }
    }
}
