/*
 * A shared, lazily created relay that passes location and status updates to one EventListener.
 * Setting a new listener replaces the old one.
 */
package com.prirazo.smarttradehybrid.Utils.dispatcher;

// 事件分发器，向监听器发布位置信息和状态
public class MapEventDispatcher {
    static MapEventDispatcher instance = null;

    /**
     * Package-private, so code in this package can read or replace it without calling setListener.
     */
    EventListener listener;

    private MapEventDispatcher() {
    }

    public static MapEventDispatcher getInstance() {
        if (instance == null) {
            instance = new MapEventDispatcher();
        }
        return instance;
    }

    /**
     * 发布位置信息。
     */
    public void notifyLocation(double x, double y) {
        // Notifications made before a listener is set, or after it is cleared with null, are
        // discarded.
        if (listener != null) {
            listener.onLocationChanged(x, y);
        }
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public interface EventListener {
        void onLocationChanged(double x, double y);

        void onStatus(String status);
    }

    public void notifyStatus(String status) {
        if (listener != null) {
            listener.onStatus(status);
        }
    }
}
