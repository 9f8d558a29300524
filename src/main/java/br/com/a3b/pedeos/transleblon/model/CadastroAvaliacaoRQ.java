/*
 * Rating request set by CustomDialogAvalia: order os, integer nota and free-text comment. It has
 * setters only.
 */
package br.com.a3b.pedeos.transleblon.model;

public class CadastroAvaliacaoRQ {

	private String os;
	private int nota;
	private String comentario;

	public void setOs(String os) {
		this.os = os;
	}

	public void setNota(int nota) {
		this.nota = nota;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}
}
