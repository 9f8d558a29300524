/*
 * Request pairing a token with a Corrida; with no getters, its private fields can only be read
 * through reflection, as Gson does when serializing.
 */
package br.com.a3b.pedeos.transleblon.model;

public class CorridaRQ {

	private String token;
	private Corrida corrida;

	public void setToken(String token) {
		this.token = token;
	}

	public void setCorrida(Corrida corrida) {
		this.corrida = corrida;
	}
}
