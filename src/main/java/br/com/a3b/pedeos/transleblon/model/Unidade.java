/*
 * A car unit made of strings only: number, model, plate, latitude, longitude and photo.
 * AcompanhamentoActivity joins model, plate and number into one line and parses latitude and
 * longitude with Double.parseDouble, so those two must be numeric text.
 */
package br.com.a3b.pedeos.transleblon.model;

public class Unidade {

	private String numero;
	private String modelo;
	private String placa;
	private String latitude;
	private String longitude;
	private String foto;

	public String getNumero() {
		return numero;
	}

	public String getModelo() {
		return modelo;
	}

	public String getPlaca() {
		return placa;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getFoto() {
		return foto;
	}
}
