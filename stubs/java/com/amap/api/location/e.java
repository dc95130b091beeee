// Stand-in: the location listener under its obfuscated name, an alias of AMapLocationListener.
package com.amap.api.location;

public interface e extends AMapLocationListener {
}
