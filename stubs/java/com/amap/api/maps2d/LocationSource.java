// Stand-in for the map SDK's location source: the map activates it with a listener for fixes and deactivates it.
package com.amap.api.maps2d;

import android.location.Location;

public interface e {
	void a(a_2 listener);

	void b();

	interface a_2 {
		void a(Location location);
	}
}
