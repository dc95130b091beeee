/*
 * Click listener bound to the view of one map marker. A click opens AdressMap's edit page for that
 * marker.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.view.View;

import com.amap.api.maps2d.model.Marker;

/** 地图图层点击事件 */
class MarkerClickListener implements View.OnClickListener
{
    /**
     * Fixed at construction, so each listener always edits the same marker.
     */
    private final Marker marker;
    
    final AdressMap map;
    
    MarkerClickListener(AdressMap map, Marker marker)
    {
        this.map = map;
        this.marker = marker;
    }
    
    @Override
    public void onClick(View v)
    {
        map.openEditPage(marker);
    }
}
