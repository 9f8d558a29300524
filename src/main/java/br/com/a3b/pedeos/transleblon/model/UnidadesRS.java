/*
 * Units response: an Erro plus the Unidade list that UnidadesService hands to Mapa when codigo is
 * 0.
 */
package br.com.a3b.pedeos.transleblon.model;

import java.util.List;

public class UnidadesRS {

	private Erro erro;
	private List<Unidade> unidades;

	public Erro getErro() {
		return erro;
	}

	public List<Unidade> getUnidades() {
		return unidades;
	}
}
