/*
 * Plain holder for one list row. It has nine display strings: order number, origin, destination,
 * rating, date, value, payment method, car info and map text. It also has three int icon fields,
 * for ride type, map and cancel. Every field has a getter and a setter and there is no logic, so
 * whoever fills the row decides the formatting.
 */
package br.com.a3b.pedeos.transleblon.model;

public class ItemListView {

	private String numeroPedido;
	private String txtOrigem;
	private String txtDestino;
	private String txtAvaliacao;
	private String txtData;
	private String txtValor;
	private String txtFormaPagamento;
	private String txtInfoCarro;
	private String txtMap;
	/**
	 * The icon fields are ints, so an icon that is never set reads as 0, while unset text fields
	 * read as null.
	 */
	private int iconeTipoCorrida;
	private int iconeMapa;
	private int iconeCancelar;

	public String getNumeroPedido() {
		return numeroPedido;
	}

	public void setNumeroPedido(String numeroPedido) {
		this.numeroPedido = numeroPedido;
	}

	public String getTxtOrigem() {
		return txtOrigem;
	}

	public void setTxtOrigem(String txtOrigem) {
		this.txtOrigem = txtOrigem;
	}

	public String getTxtDestino() {
		return txtDestino;
	}

	public void setTxtDestino(String txtDestino) {
		this.txtDestino = txtDestino;
	}

	public String getTxtAvaliacao() {
		return txtAvaliacao;
	}

	public void setTxtAvaliacao(String txtAvaliacao) {
		this.txtAvaliacao = txtAvaliacao;
	}

	public String getTxtData() {
		return txtData;
	}

	public void setTxtData(String txtData) {
		this.txtData = txtData;
	}

	public String getTxtValor() {
		return txtValor;
	}

	public void setTxtValor(String txtValor) {
		this.txtValor = txtValor;
	}

	public String getTxtFormaPagamento() {
		return txtFormaPagamento;
	}

	public void setTxtFormaPagamento(String txtFormaPagamento) {
		this.txtFormaPagamento = txtFormaPagamento;
	}

	public String getTxtInfoCarro() {
		return txtInfoCarro;
	}

	public void setTxtInfoCarro(String txtInfoCarro) {
		this.txtInfoCarro = txtInfoCarro;
	}

	public String getTxtMap() {
		return txtMap;
	}

	public void setTxtMap(String txtMap) {
		this.txtMap = txtMap;
	}

	public int getIconeTipoCorrida() {
		return iconeTipoCorrida;
	}

	public void setIconeTipoCorrida(int iconeTipoCorrida) {
		this.iconeTipoCorrida = iconeTipoCorrida;
	}

	public int getIconeMapa() {
		return iconeMapa;
	}

	public void setIconeMapa(int iconeMapa) {
		this.iconeMapa = iconeMapa;
	}

	public int getIconeCancelar() {
		return iconeCancelar;
	}

	public void setIconeCancelar(int iconeCancelar) {
		this.iconeCancelar = iconeCancelar;
	}
}
