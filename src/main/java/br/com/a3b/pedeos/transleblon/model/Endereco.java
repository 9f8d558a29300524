/*
 * Address used for both the origin and the destination of a Corrida: street, number, complement,
 * reference, district, city, state, country and one latLng string. Every field has a getter and a
 * setter. numero is a boxed Integer, so it can be null, and unboxing that null into an int throws
 * NullPointerException.
 */
package br.com.a3b.pedeos.transleblon.model;

public class Endereco {

	private String logradouro;
	private Integer numero;
	private String complemento;
	private String referencia;
	private String bairro;
	private String cidade;
	private String estado;
	private String pais;
	/**
	 * Latitude and longitude share one string here, unlike Unidade, which keeps them in two
	 * separate fields.
	 */
	private String latLng;

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getLatLng() {
		return latLng;
	}

	public void setLatLng(String latLng) {
		this.latLng = latLng;
	}
}
