/*
 * Response for the car assigned to an order: an Erro and one Unidade, whose null mostrarCarro
 * treats as no car yet.
 */
package br.com.a3b.pedeos.transleblon.model;

public class ConsultaUnidadePedidoRS {

	private Erro erro;
	private Unidade unidade;

	public Erro getErro() {
		return erro;
	}

	public Unidade getUnidade() {
		return unidade;
	}
}
