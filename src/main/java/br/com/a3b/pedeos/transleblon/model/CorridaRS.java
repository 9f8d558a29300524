/*
 * Response holding an Erro and an os string; with no setters, its fields can only be filled
 * through reflection, as Gson does.
 */
package br.com.a3b.pedeos.transleblon.model;

public class CorridaRS {

	private Erro erro;
	private String os;

	public Erro getErro() {
		return erro;
	}

	public String getOs() {
		return os;
	}
}
