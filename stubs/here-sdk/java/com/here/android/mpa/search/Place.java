// Stand-in for the HERE Mobile SDK 3.x class Place (a plain replacement, not the real SDK).
package com.here.android.mpa.search;

public class Place {

	private final Location local;

	Place(Location local) {
		this.local = local;
	}

	public Location getLocation() {
		return local;
	}
}
