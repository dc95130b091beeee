/*
 * Fixed coordinates for several cities and Beijing districts, stored as LatLng values with
 * latitude first and shared as static final references.
 */
package com.prirazo.smarttradehybrid.Utils.location;

import com.amap.api.maps2d.model.LatLng;

/**
 * Holds only static constants, so it never needs an instance.
 */
public class CityLocations {
    // 北京
    public final static LatLng beijing = new LatLng(39.904030, 116.407525);
    // 北京海淀
    public final static LatLng beijingHaidian = new LatLng(39.983456, 116.315495);

    // 上海
    public final static LatLng shanghai = new LatLng(31.238068, 121.501654);
    // 北京朝阳
    public final static LatLng beijingChaoyang = new LatLng(39.989614, 116.481763);
    //成都 30.679879, 104.064855
    public final static LatLng chengdu = new LatLng(30.679879, 104.064855);
    //西安 34.341568, 108.940174
    public final static LatLng xian = new LatLng(34.341568, 108.940174);
    //郑州 34.746600, 113.625367
    public final static LatLng zhengzhou = new LatLng(34.746600, 113.625367);

}
