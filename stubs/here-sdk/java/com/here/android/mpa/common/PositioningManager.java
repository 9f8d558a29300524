// Stand-in for the HERE Mobile SDK 3.x class PositioningManager (a plain replacement, not the real SDK).
package com.here.android.mpa.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PositioningManager {

	public enum LocationMethod {
		GPS_NETWORK
	}

	public enum LocationStatus {
		AVAILABLE
	}

	public interface OnPositionChangedListener {
		void onPositionUpdated(LocationMethod method, GeoPosition position, boolean isMapMatched);

		void onPositionFixChanged(LocationMethod method, LocationStatus status);
	}

	private static PositioningManager instancia;

	private final List<WeakReference<OnPositionChangedListener>> ouvintes = new ArrayList<WeakReference<OnPositionChangedListener>>();
	private LocationManager locationManager;
	private LocationMethod metodo;

	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			GeoPosition posicao = new GeoPosition(new GeoCoordinate(location.getLatitude(),
					location.getLongitude(), location.getAltitude()));
			for (WeakReference<OnPositionChangedListener> ref : new ArrayList<WeakReference<OnPositionChangedListener>>(ouvintes)) {
				OnPositionChangedListener ouvinte = ref.get();
				if (ouvinte == null) {
					ouvintes.remove(ref);
				} else {
					// Each fix is reported with the method given to start and with isMapMatched
					// false, and onPositionFixChanged is never called here, unlike the HERE SDK,
					// which reports fix status changes through it.
					ouvinte.onPositionUpdated(metodo, posicao, false);
				}
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public static PositioningManager getInstance() {
		if (instancia == null) {
			instancia = new PositioningManager();
		}
		return instancia;
	}

	public void addListener(WeakReference<OnPositionChangedListener> listener) {
		ouvintes.add(listener);
	}

	public void removeListener(OnPositionChangedListener listener) {
		for (WeakReference<OnPositionChangedListener> ref : new ArrayList<WeakReference<OnPositionChangedListener>>(ouvintes)) {
			if (ref.get() == listener) {
				ouvintes.remove(ref);
			}
		}
	}

	public boolean start(LocationMethod method) {
		if (MapEngine.getContexto() == null) {
			return false;
		}
		metodo = method;
		locationManager = (LocationManager) MapEngine.getContexto().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public void stop() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}
}
