/*
 * Reason and cancelling user of a cancellation, both strings, set through setters and nested in
 * CancelaCorrida.
 */
package br.com.a3b.pedeos.transleblon.model;

public class Cancelamento {

	private String motivo;
	private String usuarioCancelamento;

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public void setUsuarioCancelamento(String usuarioCancelamento) {
		this.usuarioCancelamento = usuarioCancelamento;
	}
}
