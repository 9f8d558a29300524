// Stand-in for the HERE Mobile SDK 3.x interface ResultListener (a plain replacement, not the real SDK).
package com.here.android.mpa.search;

public interface ResultListener<T> {
	void onCompleted(T data, ErrorCode error);
}
