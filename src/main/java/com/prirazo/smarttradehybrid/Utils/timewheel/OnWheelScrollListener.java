/*
 * A pair of callbacks that bracket a WheelView scroll, one when scrolling starts and one when it
 * ends, each given the wheel whose state changed.
 */
package com.prirazo.smarttradehybrid.Utils.timewheel;

public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    abstract void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    abstract void onScrollingFinished(WheelView wheel);
}
