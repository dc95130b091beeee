/*
 * Callback receiving a WheelView together with its previous and new current item values.
 */
package com.prirazo.smarttradehybrid.Utils.timewheel;

public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     */
    abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
