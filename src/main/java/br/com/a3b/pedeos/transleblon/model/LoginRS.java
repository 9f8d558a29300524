/*
 * Login response with getters only. It carries the Erro, the Cliente, a session token, fare
 * Valores, the pusherKey and pusherCloud strings, an int antecedencia and the corridaPendente
 * flag. Its token field is separate from Cliente's own token.
 */
package br.com.a3b.pedeos.transleblon.model;

public class LoginRS {

	private Erro erro;
	private Cliente cliente;
	private String token;
	private Valores valores;
	private String pusherKey;
	private String pusherCloud;
	private int antecedencia;
	private boolean corridaPendente;

	public Erro getErro() {
		return erro;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public String getToken() {
		return token;
	}

	public Valores getValores() {
		return valores;
	}

	public String getPusherKey() {
		return pusherKey;
	}

	public String getPusherCloud() {
		return pusherCloud;
	}

	public int getAntecedencia() {
		return antecedencia;
	}

	public boolean isCorridaPendente() {
		return corridaPendente;
	}
}
