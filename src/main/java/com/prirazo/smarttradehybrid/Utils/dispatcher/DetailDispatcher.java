/*
 * Holds a single listener, replaced by each setListener call. clear forwards the removal notice to
 * it, and does nothing when none is set or after setListener(null).
 */
package com.prirazo.smarttradehybrid.Utils.dispatcher;

/**
 * 地址标注被移除后通知地图页面
 */
public class DetailDispatcher {

    static DetailDispatcher instance = null;
    private DetailListener listener;

    private DetailDispatcher() {
    }

    public static DetailDispatcher getInstance() {
        if (instance == null) {
            instance = new DetailDispatcher();
        }
        return instance;
    }

    /**
     * 地址标注已删除
     */
    public void clear() {
        if (listener != null) {
            listener.onAddressRemoved();
        }
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public interface DetailListener {
        void onAddressRemoved();
    }
}
