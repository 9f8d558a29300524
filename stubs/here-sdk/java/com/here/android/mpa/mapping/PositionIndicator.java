// Stand-in for the HERE Mobile SDK 3.x class PositionIndicator (a plain replacement, not the real SDK).
package com.here.android.mpa.mapping;

public class PositionIndicator {

	private boolean visivel, precisaoVisivel;

	PositionIndicator() {
	}

	public void setVisible(boolean visible) {
		visivel = visible;
	}

	public void setAccuracyIndicatorVisible(boolean visible) {
		precisaoVisivel = visible;
	}
}
