/*
 * Payment of a ride: a TipoPagamento and a boxed Double valor, which can be null and has a getter
 * but no setter.
 */
package br.com.a3b.pedeos.transleblon.model;

public class Pagamento {

	private TipoPagamento tipo;
	private Double valor;

	public TipoPagamento getTipo() {
		return tipo;
	}

	public void setTipo(TipoPagamento tipo) {
		this.tipo = tipo;
	}

	public Double getValor() {
		return valor;
	}
}
