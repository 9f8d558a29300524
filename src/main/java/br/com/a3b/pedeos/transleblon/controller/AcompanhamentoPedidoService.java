/*
 * Fetches the unit assigned to an order from the web service and publishes it through
 * ClientSingleton. preExecute clears the current unit first. The background step parses the JSON
 * reply with Gson. postExecuteSuccess stores the parsed reply, then shows a dialog for code 3005,
 * for any other nonzero code, or when nothing was parsed.
 */
package br.com.a3b.pedeos.transleblon.controller;

import android.app.Activity;
import android.app.AlertDialog;

import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.model.ConsultaUnidadePedidoRS;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class AcompanhamentoPedidoService extends ConsumeService {
	
	private static final String TAG = "AcompanhamentoPedidoService";
	
	private Activity activity;
	private ConsultaUnidadePedidoRS consultaUnidadePedidoRS;
	private AlertDialog alerta;
	private int codPedido;
	
	
	public AcompanhamentoPedidoService(Activity activity, int codPedido) {
		// The order code goes into the request URL, and the client's token is passed to
		// ConsumeService, so a client must already be set in ClientSingleton.
		super(activity, WebServiceURLHelper.getURL(activity, WebServiceURLHelper.Methods.UNIDADE_PEDIDO, String.valueOf(codPedido)), 0, ClientSingleton.getInstance().getCliente().getToken());
		this.activity = activity;
		this.codPedido = codPedido;
	}

	@Override
	protected void preExecute() {
		super.preExecute();
		// Clearing before the request means readers see null while it is in flight and after any
		// failure, instead of a previous order's unit.
		ClientSingleton.getInstance().setUnidadePedidoAtual(null);
	}
	
	@Override
	protected void executeRequestBackground() {
		super.executeRequestBackground();
		// Parsing runs only after a successful request. A parse failure is printed and leaves the
		// reply null, which postExecuteSuccess reports as a connection failure.
		if (getSuccess()) {
			StringBuilder response = this.getResponse();
			Gson gson = new Gson();
			
			try {
				this.consultaUnidadePedidoRS = gson.fromJson(response.toString(), ConsultaUnidadePedidoRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	@Override
	protected void postExecuteSuccess() {
		if(this.consultaUnidadePedidoRS != null){
			// The reply is stored even when it carries an error code, so ClientSingleton can hold
			// a reply whose erro is nonzero.
			ClientSingleton.getInstance().setUnidadePedidoAtual(this.consultaUnidadePedidoRS);
			System.out.println("AcompanhamentoPedidoService - " + this.consultaUnidadePedidoRS.toString());

			switch(this.consultaUnidadePedidoRS.getErro().getCodigo()){
			case 0:
				break;
			// Pedido ainda sem unidade
			case 3005:
				AlertDialog.Builder builder3 = new AlertDialog.Builder(activity);
				builder3.setTitle(R.string.acompanhamento_pedido_titulo);
				builder3.setMessage(R.string.acompanhamento_pedido_sem_unidade);
				alerta = builder3.create();
				alerta.show();
				break;
				// Outros erros
				default:
					AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
				builder2.setTitle(R.string.acompanhamento_pedido_titulo);
				builder2.setMessage(this.consultaUnidadePedidoRS.getErro().getDescricao().toString());
				alerta = builder2.create();
				alerta.show();
				break;
				}
		}else{
			AlertDialog.Builder builder3 = new AlertDialog.Builder(activity);
			builder3.setTitle(R.string.acompanhamento_pedido_titulo);
			builder3.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
			alerta = builder3.create();
			alerta.show();
		}
	}
}
