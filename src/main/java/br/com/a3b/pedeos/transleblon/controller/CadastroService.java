/*
 * Posts a new client's registration as JSON and shows the result in a dialog. The background step
 * parses the reply into CadastroClienteRS, and postExecuteSuccess picks the message by error code.
 * After code 0, dismissing the dialog saves the login preferences and opens the login screen. It
 * reads the email and password from static fields of CadastroClienteActivity, so those must be set
 * before the dialog closes.
 */
package br.com.a3b.pedeos.transleblon.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import br.com.a3b.pedeos.transleblon.CadastroClienteActivity;
import br.com.a3b.pedeos.transleblon.LoginActivity;
import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.model.CadastroClienteRQ;
import br.com.a3b.pedeos.transleblon.model.CadastroClienteRS;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;
import br.com.a3b.pedeos.transleblon.utils.Util;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class CadastroService extends ConsumeService {
	private static final String TAG = "CadastroService";

	private Activity activity;
	private AlertDialog.Builder builder;
	private CadastroClienteRS cadastroClienteRS = null;
	private AlertDialog alerta;
	private Intent iLog;

	public CadastroService(Activity activity, CadastroClienteRQ cadastroClienteRQ) {
		super(activity, WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.CADASTRO), new Gson().toJson(cadastroClienteRQ),  R.string.registra_usuario);
		this.activity = activity;
	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();
		if (getSuccess()) {
			StringBuilder response = this.getResponse();
			Gson gson = new Gson();
			
			try {
				// A parse failure is printed and leaves the reply null, which is then reported as
				// a connection failure.
				this.cadastroClienteRS = gson.fromJson(response.toString(), CadastroClienteRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	@Override
	protected void postExecuteSuccess() {
		this.builder = new AlertDialog.Builder(activity);
		this.builder.setTitle(R.string.registra_usuario_titulo);
		
		if(this.cadastroClienteRS != null){
		
			switch(this.cadastroClienteRS.getErro().getCodigo()){
				case 0:
					Log.i(TAG, this.cadastroClienteRS.toString());
		
					this.builder.setMessage(R.string.registra_usuario_sucesso);
					break;
				default:
					// Any nonzero code shows the server's description; a null description throws
					// NullPointerException here.
					this.builder.setMessage(this.cadastroClienteRS.getErro().getDescricao().toString());
					break;
			}
		} else{
			this.builder.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
		}
		alerta = this.builder.create();
		alerta.show();	
		alerta.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog){
				// Any way of closing the dialog, including back, reaches this listener, but
				// nothing is saved or opened unless the reply parsed with code 0.
				if (cadastroClienteRS == null || cadastroClienteRS.getErro().getCodigo() != 0)
					return;
				Util.setPreference(activity, "sempreConectado", ClientSingleton.getInstance().isSempreConectado());
				Util.setPreference(activity, "usuario", CadastroClienteActivity.emailSalvo);
				// The password is saved only as the digest returned by Util.md5, under the key
				// chave.
				Util.setPreference(activity, "chave", Util.md5(CadastroClienteActivity.senhaSalva));
				iLog = new Intent(activity, LoginActivity.class);
				activity.startActivity(iLog);	
				// The registration screen is finished so that going back from login does not
				// return to it.
				activity.finish();
				}
		});
	}
}
