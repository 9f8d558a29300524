/*
 * Sends a ride-cancellation request as a JSON POST and reports the outcome in a dialog. The
 * request object is serialized in the constructor, and the base class takes the POST path because
 * the JSON-taking constructor is used. executePostBackground parses the body on the worker thread
 * only when the status was "200". postExecuteSuccess then picks the message on the UI thread, and
 * dismissing the dialog restarts the list activity's thread.
 */
package br.com.a3b.pedeos.transleblon.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import br.com.a3b.pedeos.transleblon.AcompanhamentoListActivity;
import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.model.CancelaCorridaRQ;
import br.com.a3b.pedeos.transleblon.model.CancelaCorridaRS;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class CancelamentoPedidoService extends ConsumeService {

	private static final String TAG = "CancelamentoPedidoService";
	/**
	 * Stays null when the body can't be parsed, and postExecuteSuccess then shows the
	 * connection-failure text.
	 */
	private CancelaCorridaRS cancelaCorridaRS;
	private AlertDialog alerta;
	private AlertDialog.Builder builder;
	private Activity activity;

	@Override
	protected void preExecute() {
		super.preExecute();
	}

	public CancelamentoPedidoService(Activity activity, CancelaCorridaRQ cancelaCorridaRQ) {
		super(activity, WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.CANCELAMENTO_PEDIDO), new Gson().toJson(cancelaCorridaRQ), R.string.cancelar_pedido);
		this.activity = activity;

	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();

		if (getSuccess()) {
			StringBuilder retorno = getResponse();
			Gson gson = new Gson();
			try {
				cancelaCorridaRS = gson.fromJson(retorno.toString(), CancelaCorridaRS.class);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {

		builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.registra_corrida_titulo);

		// This method runs only after an HTTP 200, so a null result here means the body itself
		// didn't parse, not that the request failed.
		if (cancelaCorridaRS != null) {
			if (cancelaCorridaRS.getErro().getCodigo() == 0) {
				Log.i(TAG, cancelaCorridaRS.toString());
				builder.setMessage(R.string.cancela_pedido_sucesso);
			} else {
				builder.setMessage(cancelaCorridaRS.getErro().getDescricao().toString());
			}
		} else
			builder.setMessage("Falha na Conexão\n" + "Verifique seu Acesso a Internet");

		alerta = builder.create();
		alerta.show();

		// The cast requires the owning activity to be an AcompanhamentoListActivity; any other
		// activity throws ClassCastException on dismiss.
		alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				((AcompanhamentoListActivity) activity).ativarThread();
			}
		});
	}
}
