// Stand-in for the HERE Mobile SDK 3.x class RouteManager (a plain replacement, not the real SDK).
package com.here.android.mpa.routing;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class RouteManager {

	public enum Error {
		NONE
	}

	public interface Listener {
		void onProgress(int percentage);

		void onCalculateRouteFinished(Error errorCode, List<RouteResult> result);
	}

	public Error calculateRoute(RoutePlan plan, final Listener listener) {
		final List<RouteResult> resultado = new ArrayList<RouteResult>();
		// The route is only the plan's waypoints, whereas the HERE SDK computes a road route.
		resultado.add(new RouteResult(new Route(new ArrayList<GeoCoordinate>(plan.pontos))));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onCalculateRouteFinished(Error.NONE, resultado);
			}
		});
		return Error.NONE;
	}
}
