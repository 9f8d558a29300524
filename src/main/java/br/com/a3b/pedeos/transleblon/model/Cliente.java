/*
 * Customer record with getters only: id, name, e-mail, token, the pj flag with razaoSocial, and a
 * Telefone. AcompanhamentoActivity takes its token for outgoing messages.
 */
package br.com.a3b.pedeos.transleblon.model;

public class Cliente {

	private int id;
	private String nome;
	private String email;
	private String token;
	private boolean pj;
	private String razaoSocial;
	private Telefone telefone;

	public int getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public String getEmail() {
		return email;
	}

	public String getToken() {
		return token;
	}

	public boolean isPj() {
		return pj;
	}

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public Telefone getTelefone() {
		return telefone;
	}
}
