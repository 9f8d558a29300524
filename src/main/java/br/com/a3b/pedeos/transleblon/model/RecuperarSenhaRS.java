/*
 * Password-reset response holding only the Erro result block.
 */
package br.com.a3b.pedeos.transleblon.model;

public class RecuperarSenhaRS {

	private Erro erro;

	public Erro getErro() {
		return erro;
	}
}
