// Stand-in for the HERE Mobile SDK 3.x class MapFragment (a plain replacement, not the real SDK).
package com.here.android.mpa.mapping;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.OnEngineInitListener;

public class MapFragment extends Fragment {

	private final Map mapa = new Map();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Shows a plain colored FrameLayout, whereas the HERE SDK fragment renders the map.
		FrameLayout fundo = new FrameLayout(getActivity());
		fundo.setBackgroundColor(0xFFEAE6DC);
		return fundo;
	}

	public void init(final OnEngineInitListener listener) {
		MapEngine.setContexto(getActivity().getApplicationContext());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE);
			}
		});
	}

	public Map getMap() {
		return mapa;
	}
}
