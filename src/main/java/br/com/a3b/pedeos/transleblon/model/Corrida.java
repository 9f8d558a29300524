/*
 * Full ride record used in requests and responses: it is nested in CorridaRQ beside a token and
 * listed in ConsultaCorridaRS. It holds origin and destination addresses, payment, timing, status,
 * rating and the assigned car. The os, nota, avaliada and unidade fields have getters only, so
 * code here can read them but not set them. The remaining fields have setters for building a new
 * order.
 */
package br.com.a3b.pedeos.transleblon.model;

import java.sql.Time;
import java.sql.Timestamp;

public class Corrida {

	private String os;
	private Cliente cliente;
	private Endereco origem;
	private Endereco destino;
	/**
	 * The getter returns this same array, not a copy, so changes to it show up in the ride.
	 */
	private int[] restricoesIds;
	private Pagamento pagamento;
	/**
	 * antecedencia is a java.sql.Time here, while LoginRS has an int field with the same name.
	 */
	private Time antecedencia;
	private TipoCorrida tipoCorrida;
	private Timestamp solicitacao;
	private String usuario;
	private String quemSegue;
	/**
	 * status takes one of SituacaoCorrida's two constants, N or S.
	 */
	private SituacaoCorrida status;
	private String observacao;
	private int nota;
	/**
	 * A boxed Boolean, so it can be null as well as true or false; unboxing a null throws
	 * NullPointerException.
	 */
	private Boolean avaliada;
	private Unidade unidade;

	public String getOs() {
		return os;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Endereco getOrigem() {
		return origem;
	}

	public void setOrigem(Endereco origem) {
		this.origem = origem;
	}

	public Endereco getDestino() {
		return destino;
	}

	public void setDestino(Endereco destino) {
		this.destino = destino;
	}

	public int[] getRestricoesIds() {
		return restricoesIds;
	}

	public void setRestricoesIds(int[] restricoesIds) {
		this.restricoesIds = restricoesIds;
	}

	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

	public Time getAntecedencia() {
		return antecedencia;
	}

	public void setAntecedencia(Time antecedencia) {
		this.antecedencia = antecedencia;
	}

	public TipoCorrida getTipoCorrida() {
		return tipoCorrida;
	}

	public void setTipoCorrida(TipoCorrida tipoCorrida) {
		this.tipoCorrida = tipoCorrida;
	}

	public Timestamp getSolicitacao() {
		return solicitacao;
	}

	public void setSolicitacao(Timestamp solicitacao) {
		this.solicitacao = solicitacao;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getQuemSegue() {
		return quemSegue;
	}

	public void setQuemSegue(String quemSegue) {
		this.quemSegue = quemSegue;
	}

	public SituacaoCorrida getStatus() {
		return status;
	}

	public void setStatus(SituacaoCorrida status) {
		this.status = status;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public int getNota() {
		return nota;
	}

	public Boolean getAvaliada() {
		return avaliada;
	}

	public Unidade getUnidade() {
		return unidade;
	}
}
