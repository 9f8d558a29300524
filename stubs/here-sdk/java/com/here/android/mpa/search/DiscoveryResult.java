// Stand-in for the HERE Mobile SDK 3.x class DiscoveryResult (a plain replacement, not the real SDK).
package com.here.android.mpa.search;

public class DiscoveryResult {

	public enum ResultType {
		PLACE
	}

	private final String titulo, vizinhanca;

	DiscoveryResult(String titulo, String vizinhanca) {
		this.titulo = titulo;
		this.vizinhanca = vizinhanca;
	}

	public String getTitle() {
		return titulo;
	}

	public String getVicinity() {
		return vizinhanca;
	}

	public ResultType getResultType() {
		return ResultType.PLACE;
	}
}
