// Stand-in for the HERE Mobile SDK 3.x class Map (a plain replacement, not the real SDK).
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class Map {

	public enum Animation {
		NONE
	}

	private GeoCoordinate centro = new GeoCoordinate(0.0, 0.0);
	private double zoom;
	private final List<MapObject> objetos = new ArrayList<MapObject>();
	private final PositionIndicator positionIndicator = new PositionIndicator();

	Map() {
	}

	public void setCenter(GeoCoordinate center, Animation animation) {
		centro = center;
	}

	public GeoCoordinate getCenter() {
		return centro;
	}

	public void setZoomLevel(double level) {
		zoom = level;
	}

	public double getZoomLevel() {
		return zoom;
	}

	public boolean addMapObject(MapObject object) {
		return objetos.add(object);
	}

	public boolean removeMapObject(MapObject object) {
		return objetos.remove(object);
	}

	public List<MapObject> getMapObjects() {
		return objetos;
	}

	public void zoomTo(GeoBoundingBox box, Animation animation, float orientation) {
		// Only recenters on the box midpoint; the HERE SDK also changes the zoom so the box fits.
		centro = box.getCenter();
	}

	public PositionIndicator getPositionIndicator() {
		return positionIndicator;
	}
}
