// Stand-in for the HERE Mobile SDK 3.x class GeoPosition (a plain replacement, not the real SDK).
package com.here.android.mpa.common;

public class GeoPosition {

	private final GeoCoordinate coordenada;

	public GeoPosition(GeoCoordinate coordenada) {
		this.coordenada = coordenada;
	}

	public GeoCoordinate getCoordinate() {
		return coordenada;
	}
}
