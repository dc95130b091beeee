/*
 * Relays a finished route search to one registered RouteListener through a lazily created shared
 * instance. It passes on the target LatLonPoint, both addresses and three mode integers.
 */
package com.prirazo.smarttradehybrid.Utils.dispatcher;

import com.amap.api.services.core.LatLonPoint;

public class RouteSearchDispatcher {

    static RouteSearchDispatcher instance = null;
    /**
     * Only one listener is held, and each setListener call replaces the previous one.
     */
    private RouteListener listener;

    private RouteSearchDispatcher() {
    }

    public static RouteSearchDispatcher getInstance() {
        if (instance == null) {
            instance = new RouteSearchDispatcher();
        }
        return instance;
    }

    /**
     * Arguments go through unchanged and in the same order. With no listener registered, the
     * result is dropped.
     */
    public void notifyRouteSearch(LatLonPoint targetPoint, String mFromAddress, String mToAddress, int searchedMode, int mRouteMode, int routeType) {
        if (listener != null) {
            listener.onRouteSearched( targetPoint, mFromAddress, mToAddress, searchedMode, mRouteMode, routeType);
        }
    }

    public void setListener(RouteListener listener) {
        this.listener = listener;
    }

    public interface RouteListener {
        void onRouteSearched(LatLonPoint targetPoint, String mFromAddress, String mToAddress, int searchedMode, int mRouteMode, int routeType);


    }
}
