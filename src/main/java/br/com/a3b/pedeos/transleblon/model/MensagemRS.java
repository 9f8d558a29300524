/*
 * Message response holding only the Erro result block.
 */
package br.com.a3b.pedeos.transleblon.model;

public class MensagemRS {

	private Erro erro;

	public Erro getErro() {
		return erro;
	}
}
