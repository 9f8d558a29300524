/*
 * Result block carried by each RS type here: a numeric codigo and a text descricao.
 * UnidadesService treats codigo 0 as success.
 */
package br.com.a3b.pedeos.transleblon.model;

public class Erro {

	private int codigo;
	private String descricao;

	public int getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
