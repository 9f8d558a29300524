/*
 * Posts a message request as JSON and shows the server's answer in a dialog. The body is parsed on
 * the worker thread only when the status was "200". postExecuteSuccess picks a success,
 * server-error or connection-failure message, and adds an OK button only on success.
 */
package br.com.a3b.pedeos.transleblon.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.util.Log;

import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.model.MensagemRQ;
import br.com.a3b.pedeos.transleblon.model.MensagemRS;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class MensagemService extends ConsumeService {

	private static final String TAG = "MensagemService";
	/**
	 * Stays null when the body can't be parsed, which selects the connection-failure message.
	 */
	private MensagemRS mensagemRS = null;
	private PendingIntent pIntent;
	private AlertDialog alerta;
	private Activity activity;
	private AlertDialog.Builder builder;

	public MensagemService(Activity activity, MensagemRQ mensagemRQ) {
		super(activity, WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.MENSAGEM), new Gson().toJson(mensagemRQ), R.string.registra_mensagem);
		this.activity = activity;
		// Serializes the request a second time just to print it to standard output.
		System.out.println(new Gson().toJson(mensagemRQ));
	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();

		if (getSuccess()) {
			StringBuilder retorno = getResponse();
			Gson gson = new Gson();
			try {
				mensagemRS = gson.fromJson(retorno.toString(), MensagemRS.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {

		builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.registra_mensagem_titulo);

		if (mensagemRS != null) {
			if (mensagemRS.getErro().getCodigo() == 0) {
				Log.i(TAG, mensagemRS.toString());
				builder.setMessage(R.string.registra_mensagem_sucesso);

				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// alerta is assigned before show, so it is set by the time a click can
						// arrive.
						alerta.dismiss();
					}
				});
			} else {
				builder.setMessage(mensagemRS.getErro().getDescricao().toString());
			}
		} else
			builder.setMessage("Falha na Conexão\n" + "Verifique seu Acesso a Internet");

		alerta = builder.create();
		alerta.show();
		// The listener does nothing, so dismissing the dialog has no further effect in any
		// outcome.
		alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {

			}
		});
	}
}
