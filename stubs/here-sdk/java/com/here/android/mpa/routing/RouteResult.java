// Stand-in for the HERE Mobile SDK 3.x class RouteResult (a plain replacement, not the real SDK).
package com.here.android.mpa.routing;

public class RouteResult {

	private final Route rota;

	RouteResult(Route rota) {
		this.rota = rota;
	}

	public Route getRoute() {
		return rota;
	}
}
