/*
 * Forwards info notifications to whichever InfoListener was registered last, through one lazily
 * created shared instance.
 */
package com.prirazo.smarttradehybrid.Utils.dispatcher;

public class InfoDispatcher {

    static InfoDispatcher instance = null;
    private InfoListener listener;

    private InfoDispatcher() {
    }

    public static InfoDispatcher getInstance() {
        if (instance == null) {
            instance = new InfoDispatcher();
        }
        return instance;
    }

    /**
     * With no listener set, the call is dropped, not queued, so a listener set later never
     * receives earlier notifications.
     */
    public void notifyInfo(String type, String asset_name, String info) {
        if (listener != null) {
            listener.onInfo( type, asset_name, info);
        }
    }


    public void setListener(InfoListener listener) {
        this.listener = listener;
    }

    public interface InfoListener {
        void onInfo(String type, String asset_name, String info);
    }
}
