// Stand-in for the HERE Mobile SDK 3.x class MapEngine (a plain replacement, not the real SDK): it only holds the application context.
package com.here.android.mpa.common;

import android.content.Context;

public class MapEngine {

	private static Context contexto;

	public static void setContexto(Context context) {
		contexto = context;
	}

	static Context getContexto() {
		return contexto;
	}
}
