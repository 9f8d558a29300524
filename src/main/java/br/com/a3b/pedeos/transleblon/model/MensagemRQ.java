/*
 * Message request built by AcompanhamentoActivity: the client token, the order os and the typed
 * text. It has setters only.
 */
package br.com.a3b.pedeos.transleblon.model;

public class MensagemRQ {

	private String token;
	private String os;
	private String mensagem;

	public void setToken(String token) {
		this.token = token;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
}
