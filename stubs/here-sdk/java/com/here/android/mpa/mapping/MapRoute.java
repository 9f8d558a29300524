// Stand-in for the HERE Mobile SDK 3.x class MapRoute (a plain replacement, not the real SDK).
package com.here.android.mpa.mapping;

import com.here.android.mpa.routing.Route;

public class MapRoute extends MapObject {

	private final Route rota;

	public MapRoute(Route route) {
		this.rota = route;
	}
}
