/*
 * Forwards messages to its AdressMap. A what of 114 calls loadCustomerMap with the map's
 * customerID, 116 calls geocodeAddress on its latlonpoint, and any other value does nothing beyond
 * the base Handler.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.os.Handler;
import android.os.Message;

class MapHandler extends Handler {

	final AdressMap map;

	MapHandler(AdressMap map) {
		this.map = map;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 114:
			map.loadCustomerMap(map.customerID);
			break;
		case 116:
			map.geocodeAddress(map.latlonpoint);
			break;
		}
		super.handleMessage(message);
	}
}
