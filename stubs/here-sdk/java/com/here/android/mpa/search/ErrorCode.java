// Stand-in for the HERE Mobile SDK 3.x enum ErrorCode (a plain replacement, not the real SDK).
package com.here.android.mpa.search;

public enum ErrorCode {
	NONE
}
