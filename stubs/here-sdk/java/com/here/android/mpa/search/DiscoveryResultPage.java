// Stand-in for the HERE Mobile SDK 3.x class DiscoveryResultPage (a plain replacement, not the real SDK).
package com.here.android.mpa.search;

import java.util.List;

public class DiscoveryResultPage {

	private final List<DiscoveryResult> itens;

	DiscoveryResultPage(List<DiscoveryResult> itens) {
		this.itens = itens;
	}

	public List<DiscoveryResult> getItems() {
		return itens;
	}
}
