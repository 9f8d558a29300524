// Stand-in for the HERE Mobile SDK 3.x class Location of the search package (a plain replacement, not the real SDK).
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public class Location {

	private final GeoCoordinate coordenada;
	private final Address endereco;

	Location(GeoCoordinate coordenada, Address endereco) {
		this.coordenada = coordenada;
		this.endereco = endereco;
	}

	public GeoCoordinate getCoordinate() {
		return coordenada;
	}

	public Address getAddress() {
		return endereco;
	}
}
