// Stand-in for the HERE Mobile SDK 3.x interface OnEngineInitListener (a plain replacement, not the real SDK).
package com.here.android.mpa.common;

public interface OnEngineInitListener {

	enum Error {
		NONE
	}

	void onEngineInitializationCompleted(Error error);
}
