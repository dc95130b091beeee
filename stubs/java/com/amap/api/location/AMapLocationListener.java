// Stand-in for the map SDK's location listener: platform fixes plus fixes with their address.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
