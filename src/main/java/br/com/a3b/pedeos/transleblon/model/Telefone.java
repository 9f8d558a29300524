/*
 * Phone kept as separate ddd and numero strings, filled from two fields of the registration form.
 */
package br.com.a3b.pedeos.transleblon.model;

public class Telefone {

	private String ddd;
	private String numero;

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}
}
