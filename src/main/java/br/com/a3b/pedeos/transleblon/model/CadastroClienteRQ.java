/*
 * Registration request built by CadastroClienteActivity: name, e-mail, the Util.md5 result of the
 * password, and a nested Telefone. It has setters only.
 */
package br.com.a3b.pedeos.transleblon.model;

public class CadastroClienteRQ {

	private String nome;
	private String email;
	private String senha;
	private Telefone telefone;

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public void setTelefone(Telefone telefone) {
		this.telefone = telefone;
	}
}
