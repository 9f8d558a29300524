// Stand-in for the HERE Mobile SDK 3.x class GeoCoordinate (a plain replacement, not the real SDK).
package com.here.android.mpa.common;

public class GeoCoordinate {

	private final double latitude, longitude, altitude;

	public GeoCoordinate(double latitude, double longitude) {
		this(latitude, longitude, 0.0);
	}

	public GeoCoordinate(double latitude, double longitude, double altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double distanceTo(GeoCoordinate outro) {
		double dLat = Math.toRadians(outro.latitude - latitude);
		double dLng = Math.toRadians(outro.longitude - longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
				* Math.cos(Math.toRadians(outro.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	@Override
	public String toString() {
		return "latitude: " + Double.toString(latitude) + ", longitude: " + Double.toString(longitude)
				+ ", altitude: " + Double.toString(altitude);
	}
}
