// Stand-in for the HERE Mobile SDK 3.x class Address (a plain replacement, not the real SDK).
package com.here.android.mpa.search;

public class Address {

	private final String rua, numero, bairro, cidade, texto;

	Address(String rua, String numero, String bairro, String cidade, String texto) {
		this.rua = rua;
		this.numero = numero;
		this.bairro = bairro;
		this.cidade = cidade;
		this.texto = texto;
	}

	public String getStreet() {
		return rua;
	}

	public String getHouseNumber() {
		return numero;
	}

	public String getDistrict() {
		return bairro;
	}

	public String getCity() {
		return cidade;
	}

	public String getText() {
		return texto;
	}
}
