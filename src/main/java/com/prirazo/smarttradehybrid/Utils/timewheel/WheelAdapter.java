/*
 * Supplies a wheel's item count, each item's text by position, and the longest item length.
 */
package com.prirazo.smarttradehybrid.Utils.timewheel;

public interface WheelAdapter {
    int getItemsCount();

    /**
     * 获取对应位置字符串
     * @param position
     * @return 位置对应字符串
     */
    public String getItem(int position);
    public int getMaximumLength();
}
