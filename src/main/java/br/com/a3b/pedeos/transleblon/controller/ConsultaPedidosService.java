/*
 * Fetches the client's rides with a GET built from tipo and cod, sending the token of the client
 * already held in ClientSingleton. A login must therefore have stored a client before this is
 * constructed. The body is parsed on the worker thread. On the UI thread the whole response is
 * stored as the current orders, the first ride is marked in progress when the error code is 0, and
 * otherwise the server's description is shown in a dialog.
 */
package br.com.a3b.pedeos.transleblon.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.model.ConsultaCorridaRS;
import br.com.a3b.pedeos.transleblon.model.Corrida;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class ConsultaPedidosService extends ConsumeService {

	private static final String TAG = "ConsultaPedidosService";
	private Activity activity;
	private String codPedido;
	private AlertDialog alerta;
	private ConsultaCorridaRS consultaCorridaRS;

	public ConsultaPedidosService(Activity activity, int tipo, String cod) {
		super(activity, WebServiceURLHelper.getURL(activity, WebServiceURLHelper.Methods.CONSULTA_PEDIDOS, String.valueOf(tipo), cod), R.string.consulta_pedido, ClientSingleton.getInstance().getCliente().getToken());
		this.activity = activity;
		this.codPedido = cod;
	}

	@Override
	protected void preExecute() {
		super.preExecute();
	}

	@Override
	protected void executeRequestBackground() {
		super.executeRequestBackground();

		if (getSuccess()) {
			StringBuilder retorno = getResponse();
			Gson gson = new Gson();
			try {
				consultaCorridaRS = gson.fromJson(retorno.toString(), ConsultaCorridaRS.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
		AlertDialog.Builder builder;

		if (consultaCorridaRS != null) {
			// Stored even when the server returns a nonzero error code, so the current orders
			// always reflect the latest parsed reply.
			ClientSingleton.getInstance().setPedidosAtuais(consultaCorridaRS);

			if (consultaCorridaRS.getErro().getCodigo() == 0) {
				Log.i(TAG, "postExecuteSuccess ");
				Log.i(TAG, "Consulta de Pedidos " + consultaCorridaRS.toString());

				// only the first ride is taken as the one in progress
				for (Corrida row : consultaCorridaRS.getCorridas()) {
					// With an empty ride list the loop body never runs and no ride is set here.
					ClientSingleton.getInstance().setPedidoEmAndamento(row);
					break;
				}
			}
			// This is a separate test rather than an else, but it is exactly the complement of the
			// one above, so only one branch runs.
			if (consultaCorridaRS.getErro().getCodigo() != 0) {
				Log.i(TAG, "postExecuteSuccess ");
				Log.i(TAG, "Erro de Consulta de Pedidos " + consultaCorridaRS.getErro().getCodigo());

				builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.consulta_pedido_titulo);

				builder.setMessage(consultaCorridaRS.getErro().getDescricao().toString());

				alerta = builder.create();
				alerta.show();
			}

		} else {
			builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.consulta_pedido_titulo);
			builder.setMessage("Falha na Conexão\n" + "Verifique seu Acesso a Internet");

			alerta = builder.create();
			alerta.show();
		}
	}

	/**
	 * Widens the base method to public so callers can poll whether the query is still running.
	 * consumeTask is created only in buildTask, so executeService must have been called first.
	 */
	@Override
	public AsyncTask.Status getAsyncStatus() {
		return super.getAsyncStatus();
	}

}
