// Stand-in for the HERE Mobile SDK 3.x class SearchRequest (a plain replacement, not the real SDK).
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Matches lugares.json addresses containing every query word, ignoring case and accents, instead
 * of querying the HERE search service.
 */
public class SearchRequest {

	private static List<Place> lugares;

	private final String texto;

	public SearchRequest(String text) {
		this.texto = text;
	}

	/**
	 * Ignored here, whereas the HERE SDK limits results to this area.
	 */
	public void setSearchArea(GeoCoordinate center, int radius) {
	}

	public ErrorCode execute(final ResultListener<DiscoveryResultPage> listener) {
		final List<DiscoveryResult> itens = new ArrayList<DiscoveryResult>();
		for (Place lugar : lugares()) {
			String endereco = normaliza(lugar.getLocation().getAddress().getText());
			boolean temTodas = true;
			for (String palavra : normaliza(texto).trim().split("\\s+")) {
				if (!endereco.contains(palavra)) {
					temTodas = false;
				}
			}
			if (temTodas) {
				itens.add(new PlaceLink(lugar));
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onCompleted(new DiscoveryResultPage(itens), ErrorCode.NONE);
			}
		});
		return ErrorCode.NONE;
	}

	private static String normaliza(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
	}

	static List<Place> lugares() {
		if (lugares == null) {
			try {
				Scanner leitor = new Scanner(SearchRequest.class.getResourceAsStream("lugares.json"), "UTF-8");
				JSONArray lista = new JSONArray(leitor.useDelimiter("\\A").next());
				leitor.close();
				lugares = new ArrayList<Place>();
				for (int i = 0; i < lista.length(); i++) {
					JSONObject l = lista.getJSONObject(i);
					Address endereco = new Address(l.getString("rua"), l.getString("numero"), l.getString("bairro"),
							l.getString("cidade"), l.getString("texto"));
					lugares.add(new Place(new Location(new GeoCoordinate(l.getDouble("latitude"), l.getDouble("longitude")), endereco)));
				}
			} catch (Exception e) {
				throw new RuntimeException("lugares.json", e);
			}
		}
		return lugares;
	}
}
