// Stand-in for the HERE Mobile SDK 3.x class Route (a plain replacement, not the real SDK).
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.List;

public class Route {

	private final List<GeoCoordinate> pontos;

	Route(List<GeoCoordinate> pontos) {
		this.pontos = pontos;
	}

	public GeoBoundingBox getBoundingBox() {
		double norte = -90, sul = 90, oeste = 180, leste = -180;
		for (GeoCoordinate p : pontos) {
			norte = Math.max(norte, p.getLatitude());
			sul = Math.min(sul, p.getLatitude());
			oeste = Math.min(oeste, p.getLongitude());
			leste = Math.max(leste, p.getLongitude());
		}
		return new GeoBoundingBox(new GeoCoordinate(norte, oeste), new GeoCoordinate(sul, leste));
	}
}
