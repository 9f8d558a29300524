// Stand-in for the HERE Mobile SDK 3.x class RouteOptions (a plain replacement, not the real SDK).
package com.here.android.mpa.routing;

public class RouteOptions {

	public enum TransportMode {
		CAR
	}

	public enum Type {
		FASTEST
	}

	public void setTransportMode(TransportMode mode) {
	}

	public void setRouteType(Type type) {
	}
}
