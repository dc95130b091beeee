/*
 * Lazily creates one shared instance that stores a single Listener. The Listener interface
 * declares no methods, so setListener only records a reference.
 */
package com.prirazo.smarttradehybrid.Utils.dispatcher;

/**
 * 回调的Hub，持有一个监听器
 */
public class CallbackHub {

    static CallbackHub instance = null;

    private Listener listener;

    private CallbackHub() {
    }

    public static CallbackHub getInstance() {
        if (instance == null) {
            instance = new CallbackHub();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

    }
}
