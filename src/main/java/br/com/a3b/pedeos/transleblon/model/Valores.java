/*
 * Fare values held as strings with getters only: initial value, two bandeira values, minimum and
 * per-minute value. The getters keep the underscored field names.
 */
package br.com.a3b.pedeos.transleblon.model;

public class Valores {

	private String valor_inicial;
	private String bandeira_1;
	private String bandeira_2;
	private String valor_minimo;
	private String valor_minuto;

	public String getValor_inicial() {
		return valor_inicial;
	}

	public String getBandeira_1() {
		return bandeira_1;
	}

	public String getBandeira_2() {
		return bandeira_2;
	}

	public String getValor_minimo() {
		return valor_minimo;
	}

	public String getValor_minuto() {
		return valor_minuto;
	}
}
