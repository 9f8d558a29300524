/*
 * Cancellation payload pairing an order os with a Cancelamento; it is nested in CancelaCorridaRQ.
 */
package br.com.a3b.pedeos.transleblon.model;

public class CancelaCorrida {

	private String os;
	private Cancelamento cancelamento;

	public void setOs(String os) {
		this.os = os;
	}

	public void setCancelamento(Cancelamento cancelamento) {
		this.cancelamento = cancelamento;
	}
}
