// Stand-in for the HERE Mobile SDK 3.x class RoutePlan (a plain replacement, not the real SDK).
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class RoutePlan {

	final List<GeoCoordinate> pontos = new ArrayList<GeoCoordinate>();

	public void setRouteOptions(RouteOptions options) {
	}

	public void addWaypoint(GeoCoordinate waypoint) {
		pontos.add(waypoint);
	}
}
