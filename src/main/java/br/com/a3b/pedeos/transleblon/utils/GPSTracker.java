/*
 * Reads the device's last known position once, when constructed, trying the GPS provider first and
 * then the network provider. Callers should read latitude and longitude only after canGetLocation
 * returns true, because both stay 0.0 when there is no fix or the lookup throws.
 */
package br.com.a3b.pedeos.transleblon.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

// Última posição conhecida do aparelho (GPS, senão rede)
public class GPSTracker {

	public double latitude;
	public double longitude;
	/**
	 * Becomes true only when one of the providers returned a location.
	 */
	private boolean podeLocalizar = false;

	public GPSTracker(Context context) {
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location local = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (local == null) {
				local = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (local != null) {
				latitude = local.getLatitude();
				longitude = local.getLongitude();
				podeLocalizar = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean canGetLocation() {
		return podeLocalizar;
	}
}
