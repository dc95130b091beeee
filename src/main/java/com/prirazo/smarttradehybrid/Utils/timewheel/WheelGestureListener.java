package com.prirazo.smarttradehybrid.Utils.timewheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView;

    WheelGestureListener(WheelView wheel) {
        wheelView=wheel;
    }

    public boolean onDown(MotionEvent e) {
        if (wheelView.isScrollingPerformed) {
            wheelView.scroller.forceFinished(true);
            wheelView.clearMessages();
            return true;
        }
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheelView.startScrolling();
        wheelView.doScroll((int) -distanceY);
        return true;
    }

    //惯性滑行
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollingOffset;

        int maxY = (wheelView.isCyclic ? Integer.MAX_VALUE : wheelView.adapter.getItemCount() * wheelView.getItemHeight());
        int minY = wheelView.isCyclic ? -maxY : 0;
        wheelView.scroller.fling(0, wheelView.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        // 0: 滚动消息
        wheelView.setNextMessage(0);
        return true;
    }
}
