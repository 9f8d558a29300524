// Stand-in for the HERE Mobile SDK 3.x class PlaceRequest (a plain replacement, not the real SDK).
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

public class PlaceRequest {

	private final Place lugar;

	PlaceRequest(Place lugar) {
		this.lugar = lugar;
	}

	public ErrorCode execute(final ResultListener<Place> listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onCompleted(lugar, ErrorCode.NONE);
			}
		});
		return ErrorCode.NONE;
	}
}
