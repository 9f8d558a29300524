// Stand-in for the HERE Mobile SDK 3.x class MapObject (a plain replacement, not the real SDK).
package com.here.android.mpa.mapping;

public abstract class MapObject {

	MapObject() {
	}
}
