// Stand-in for the HERE Mobile SDK 3.x class ReverseGeocodeRequest (a plain replacement, not the real SDK).
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

/**
 * Picks the nearest lugares.json address within distance 100, or empty fields, rather than
 * querying HERE geocoding.
 */
public class ReverseGeocodeRequest {

	private final GeoCoordinate coordenada;

	public ReverseGeocodeRequest(GeoCoordinate coordinate) {
		this.coordenada = coordinate;
	}

	public ErrorCode execute(final ResultListener<Address> listener) {
		Address achado = new Address("", "", "", "", "");
		double menor = 100;
		for (Place lugar : SearchRequest.lugares()) {
			double distancia = coordenada.distanceTo(lugar.getLocation().getCoordinate());
			if (distancia <= menor) {
				menor = distancia;
				achado = lugar.getLocation().getAddress();
			}
		}
		final Address endereco = achado;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onCompleted(endereco, ErrorCode.NONE);
			}
		});
		return ErrorCode.NONE;
	}
}
