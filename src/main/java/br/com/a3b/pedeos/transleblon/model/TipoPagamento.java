/*
 * The four payment kinds that Pagamento.tipo can hold.
 */
package br.com.a3b.pedeos.transleblon.model;

public enum TipoPagamento {
	Voucher, CartaoDebito, Dinheiro, PIX
}
