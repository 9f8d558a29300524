// Stand-in for the HERE Mobile SDK 3.x class PlaceLink (a plain replacement, not the real SDK).
package com.here.android.mpa.search;

public class PlaceLink extends DiscoveryResult {

	private final Place lugar;

	PlaceLink(Place lugar) {
		super(lugar.getLocation().getAddress().getStreet() + " " + lugar.getLocation().getAddress().getHouseNumber(),
				lugar.getLocation().getAddress().getDistrict() + "<br/>" + lugar.getLocation().getAddress().getCity());
		this.lugar = lugar;
	}

	public PlaceRequest getDetailsRequest() {
		return new PlaceRequest(lugar);
	}
}
