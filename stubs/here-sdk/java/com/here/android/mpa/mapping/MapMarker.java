// Stand-in for the HERE Mobile SDK 3.x class MapMarker (a plain replacement, not the real SDK).
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;

public class MapMarker extends MapObject {

	private final GeoCoordinate coordenada;
	private final Image imagem;

	public MapMarker(GeoCoordinate coordinate, Image icon) {
		this.coordenada = coordinate;
		this.imagem = icon;
	}

	public GeoCoordinate getCoordinate() {
		return coordenada;
	}
}
