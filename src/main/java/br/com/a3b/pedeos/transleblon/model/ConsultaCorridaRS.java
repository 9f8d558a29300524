/*
 * Order query response: an Erro plus the Corrida list that the list screens pass to their
 * adapters. The history screen checks that list for null.
 */
package br.com.a3b.pedeos.transleblon.model;

import java.util.List;

public class ConsultaCorridaRS {

	private Erro erro;
	private List<Corrida> corridas;

	public Erro getErro() {
		return erro;
	}

	public List<Corrida> getCorridas() {
		return corridas;
	}
}
