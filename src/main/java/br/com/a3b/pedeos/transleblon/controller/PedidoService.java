/*
 * Registers a ride by posting a CorridaRQ serialized with a shared Gson that has a fixed date
 * pattern. The reply is parsed on the worker thread with a plain Gson. The result dialog offers OK
 * on success. Only a successful registration makes its dismissal open the ride list and finish the
 * current screen.
 */
package br.com.a3b.pedeos.transleblon.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import br.com.a3b.pedeos.transleblon.AcompanhamentoListActivity;
import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.model.CorridaRQ;
import br.com.a3b.pedeos.transleblon.model.CorridaRS;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PedidoService extends ConsumeService {

	private static final String TAG = "PedidoService";
	private CorridaRS corridaRS = null;
	private PendingIntent pIntent;
	private AlertDialog alerta;
	private Activity activity;
	private AlertDialog.Builder builder;
	private Intent iLista;

	/**
	 * Shared by every instance and used only to serialize requests; dates use a 12-hour clock with
	 * an AM/PM marker in this pattern.
	 */
	static Gson gson = new GsonBuilder().setDateFormat("MMM dd, yyyy hh:mm:ss aaa").create();

	public PedidoService(Activity activity, CorridaRQ corridaRQ) {
		super(activity, WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.PEDIDO), gson.toJson(corridaRQ), R.string.registra_corrida);
		this.activity = activity;
		// Built up front and started only from the dismiss listener after a successful
		// registration.
		iLista = new Intent(activity, AcompanhamentoListActivity.class);

		System.out.println(gson.toJson(corridaRQ));
	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();

		if (getSuccess()) {
			StringBuilder retorno = getResponse();
			// This local Gson shadows the static one, so replies are parsed with Gson's default
			// date handling, not the pattern above.
			Gson gson = new Gson();
			try {
				corridaRS = gson.fromJson(retorno.toString(), CorridaRS.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {

		builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.registra_corrida_titulo);

		if (corridaRS != null) {
			if (corridaRS.getErro().getCodigo() == 0) {
				Log.i(TAG, corridaRS.toString());
				builder.setMessage(R.string.registra_corrida_sucesso);

				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						alerta.dismiss();
					}
				});
			} else {
				builder.setMessage(corridaRS.getErro().getDescricao().toString());
			}
		} else
			builder.setMessage("Falha na Conexão\n" + "Verifique seu Acesso a Internet");

		alerta = builder.create();
		alerta.show();
		alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Dismissing an error or connection-failure dialog leaves the user on the current
				// screen.
				if (corridaRS == null || corridaRS.getErro().getCodigo() != 0)
					return;
				activity.startActivity(iLista);
				// Finishing after starting the list keeps the order screen out of the back stack.
				activity.finish();
			}
		});
	}

}
