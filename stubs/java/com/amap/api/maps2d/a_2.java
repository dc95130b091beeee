// Stand-in: the map object under its obfuscated name, an alias of AMap (its listener types are AMap's).
package com.amap.api.maps2d;

public class a_2 extends AMap {
	private a_2() {
		super(null);
	}
}
