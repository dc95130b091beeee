/*
 * Turns touch gestures into WheelView scrolling by writing directly to the view's package-visible
 * fields. A drag moves the wheel pixel by pixel. A fling starts the shared scroller and posts
 * message 0, so WheelScrollHandler animates it.
 */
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
        // A touch during an animation stops it and drops pending steps. Only then is the down
        // consumed.
        if (wheelView.isScrolling) {
            wheelView.scroller.forceFinished(true);
            wheelView.clearMessages();
            return true;
        }
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheelView.scrollingStart();
        // distanceY is positive when the finger moves up; it is negated so the items follow
        // the finger.
        wheelView.scrollByPixels((int) -distanceY);
        return true;
    }

    //惯性滑行
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Absolute pixel position equals item index times item height plus the partial offset;
        // item 3, height 40 and offset 10 give 130 as the fling's start.
        wheelView.lastScrollOffset = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollOffset;

        // A cyclic wheel gets near-unbounded limits both ways, while a non-cyclic wheel can travel
        // only from 0 to count times item height.
        int maxY = (wheelView.cyclic ? Integer.MAX_VALUE : wheelView.adapter.getItemsCount() * wheelView.getItemHeight());
        int minY = wheelView.cyclic ? -maxY : 0;
        // Velocity is negated and halved, so the fling coasts at half the finger's speed.
        wheelView.scroller.fling(0, wheelView.lastScrollOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        // 0: 滚动消息
        wheelView.setNextMessage(0);
        return true;
    }
}
