/*
 * Cancellation request wrapping one CancelaCorrida in its cancelaCorrida field.
 */
package br.com.a3b.pedeos.transleblon.model;

public class CancelaCorridaRQ {

	private CancelaCorrida cancelaCorrida;

	public void setCancelaCorrida(CancelaCorrida cancelaCorrida) {
		this.cancelaCorrida = cancelaCorrida;
	}
}
