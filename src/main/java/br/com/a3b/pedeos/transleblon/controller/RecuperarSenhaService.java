/*
 * Requests password recovery with a GET whose URL carries the user and the MD5 value. A 200 body
 * is parsed on the worker thread, and the UI thread shows a success, server-error or
 * connection-failure message. Dismissing the dialog finishes the activity in every case.
 */
package br.com.a3b.pedeos.transleblon.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.model.RecuperarSenhaRS;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class RecuperarSenhaService extends ConsumeService {

	private static final String TAG = "RecuperaService";
	private RecuperarSenhaRS recuperarSenhaRS = null;
	private AlertDialog alerta;
	private AlertDialog.Builder builder;
	private Activity activity;
	private String usuario, senhamd5;

	public RecuperarSenhaService(Activity activity, String usuario, String senhamd5) {

		// String.valueOf turns a null usuario or senhamd5 into the text "null" in the URL.
		super(activity, WebServiceURLHelper.getURL(activity, WebServiceURLHelper.Methods.RECUPERA, String.valueOf(usuario),
				String.valueOf(senhamd5)), R.string.registra_recupera);

		this.activity = activity;
		this.usuario = usuario;
		this.senhamd5 = senhamd5;

	}

	@Override
	protected void executeRequestBackground() {
		super.executeRequestBackground();

		if (getSuccess()) {
			StringBuilder retorno = getResponse();
			Gson gson = new Gson();
			try {
				recuperarSenhaRS = gson.fromJson(retorno.toString(), RecuperarSenhaRS.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {

		builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.registra_recupera_titulo);

		// Non-200 replies never reach here because the base class shows its generic error instead;
		// null means a 200 body that didn't parse.
		if (recuperarSenhaRS != null) {
			if (recuperarSenhaRS.getErro().getCodigo() == 0) {
				Log.i(TAG, recuperarSenhaRS.toString());
				builder.setMessage(R.string.registra_recupera_sucesso);

			} else
				builder.setMessage(recuperarSenhaRS.getErro().getDescricao().toString());
		} else
			builder.setMessage("Falha na Conexão\n" + "Verifique seu Acesso a Internet");

		alerta = builder.create();
		alerta.show();
		alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {
			// Runs on every outcome, including errors, so the user always leaves the recovery
			// screen after reading the message.
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});

	}
}
