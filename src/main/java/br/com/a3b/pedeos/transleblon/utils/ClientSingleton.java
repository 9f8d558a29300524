/*
 * Process-wide holder of session state shared between screens. It holds the logged-in Cliente, the
 * latest order query result, the order in progress, the car assigned to it, an origin latitude and
 * longitude, and two flags. Screens hand data to each other through it in sequence. For example,
 * AcompanhamentoActivity clears unidadePedidoAtual on creation and reads it after each poll, and
 * both list screens read pedidosAtuais after their queries. Only getInstance is synchronized; the
 * getters and setters are not.
 */
package br.com.a3b.pedeos.transleblon.utils;

import br.com.a3b.pedeos.transleblon.model.Cliente;
import br.com.a3b.pedeos.transleblon.model.ConsultaCorridaRS;
import br.com.a3b.pedeos.transleblon.model.ConsultaUnidadePedidoRS;
import br.com.a3b.pedeos.transleblon.model.Corrida;

public class ClientSingleton {

	/**
	 * Created lazily by the first getInstance call and static, so it lasts while the class stays
	 * loaded and is lost with the process.
	 */
	private static ClientSingleton instancia;

	private Cliente cliente;
	private boolean sempreConectado;
	/**
	 * One slot read by both the current-orders list and the history screen after their queries.
	 */
	private ConsultaCorridaRS pedidosAtuais;
	private Corrida pedidoEmAndamento;
	/**
	 * Cleared by AcompanhamentoActivity on creation so that a previous order's car is not drawn.
	 */
	private ConsultaUnidadePedidoRS unidadePedidoAtual;
	private String latOrigem;
	private String lngOrigem;
	private boolean programada;

	/**
	 * Synchronized so that two threads making the first call cannot each create an instance.
	 */
	public static synchronized ClientSingleton getInstance() {
		if (instancia == null) {
			instancia = new ClientSingleton();
		}
		return instancia;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public boolean isSempreConectado() {
		return sempreConectado;
	}

	public void setSempreConectado(boolean sempreConectado) {
		this.sempreConectado = sempreConectado;
	}

	public ConsultaCorridaRS getPedidosAtuais() {
		return pedidosAtuais;
	}

	public void setPedidosAtuais(ConsultaCorridaRS pedidosAtuais) {
		this.pedidosAtuais = pedidosAtuais;
	}

	public Corrida getPedidoEmAndamento() {
		return pedidoEmAndamento;
	}

	public void setPedidoEmAndamento(Corrida pedidoEmAndamento) {
		this.pedidoEmAndamento = pedidoEmAndamento;
	}

	public ConsultaUnidadePedidoRS getUnidadePedidoAtual() {
		return unidadePedidoAtual;
	}

	public void setUnidadePedidoAtual(ConsultaUnidadePedidoRS unidadePedidoAtual) {
		this.unidadePedidoAtual = unidadePedidoAtual;
	}

	public String getLatOrigem() {
		return latOrigem;
	}

	public void setLatOrigem(String latOrigem) {
		this.latOrigem = latOrigem;
	}

	public String getLngOrigem() {
		return lngOrigem;
	}

	public void setLngOrigem(String lngOrigem) {
		this.lngOrigem = lngOrigem;
	}

	public boolean isProgramada() {
		return programada;
	}

	public void setProgramada(boolean programada) {
		this.programada = programada;
	}
}
