/*
 * Checks a user's login with a GET whose URL carries the login and the MD5 password. preExecute
 * clears the client in ClientSingleton before the worker thread starts, and the parsed client is
 * stored again in the background. On success, postExecuteSuccess persists credentials, token, fare
 * values, push settings and antecedencia to preferences. It then opens the map or the ride list,
 * depending on whether a ride is pending, and finishes the login screen. A server error code shows
 * its description, and a 200 body that didn't parse shows a connection message.
 */
package br.com.a3b.pedeos.transleblon.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import br.com.a3b.pedeos.transleblon.AcompanhamentoListActivity;
import br.com.a3b.pedeos.transleblon.Mapa;
import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.model.Cliente;
import br.com.a3b.pedeos.transleblon.model.LoginRS;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;
import br.com.a3b.pedeos.transleblon.utils.Util;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class LoginService extends ConsumeService {

	private static final String TAG = "LoginService";
	private Activity activity;

	private LoginRS loginRS = null;
	private Cliente cliente;
	private String senhamd5, usuario;
	private AlertDialog alerta;
	private Intent iAcompanhamentoList, iMap;

	public LoginService(Activity activity, String login, String senha,
			String senhamd5) {
		// String.valueOf turns a null login or senhamd5 into the text "null" in the URL.
		super(activity, WebServiceURLHelper.getURL(activity,
				WebServiceURLHelper.Methods.LOGIN, String.valueOf(login),
				String.valueOf(senhamd5)), R.string.valida_usuario);
		this.activity = activity;
		this.senhamd5 = senhamd5;
		this.usuario = login;
	
	}

	@Override
	protected void executeRequestBackground() {
		super.executeRequestBackground();

		if (getSuccess()) {
			StringBuilder retorno = getResponse();
			Gson gson = new Gson();
			try {
				loginRS = gson.fromJson(retorno.toString(), LoginRS.class);
				// Runs whatever the server's error code is; an empty body makes fromJson return
				// null, the NullPointerException lands in the catch, and loginRS stays null.
				ClientSingleton.getInstance().setCliente(loginRS.getCliente());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void preExecute() {
		super.preExecute();

		// onPreExecute runs before doInBackground, so a failed or unparsed login leaves no client
		// from an earlier session in the singleton.
		ClientSingleton.getInstance().setCliente(null);
	}

	@Override
	protected void postExecuteSuccess() {
		if (loginRS != null) {
			if (loginRS.getErro().getCodigo() == 0) {

				ClientSingleton.getInstance().setCliente(loginRS.getCliente());

				// sempreConectado is read from the singleton, so it must have been set there
				// before this call.
				Util.setPreference(activity, "sempreConectado", ClientSingleton.getInstance().isSempreConectado());
				Util.setPreference(activity, "usuario", usuario);
				Util.setPreference(activity, "chave", senhamd5);
				Util.setPreference(activity, "token", loginRS.getToken());
				Util.setPreference(activity, "valor_inicial", loginRS.getValores().getValor_inicial());
				Util.setPreference(activity, "bandeira_1", loginRS.getValores().getBandeira_1());
				Util.setPreference(activity, "bandeira_2", loginRS.getValores().getBandeira_2());
				Util.setPreference(activity, "valor_minimo", loginRS.getValores().getValor_minimo());
				Util.setPreference(activity, "valor_minuto", loginRS.getValores().getValor_minuto());
				Util.setPreference(activity, "pusherId", loginRS.getPusherKey());
				Util.setPreference(activity, "pusherCluster", loginRS.getPusherCloud());
				Util.setPreference(activity, "antecedencia", String.valueOf(loginRS.getAntecedencia()));

				// No pending ride opens the map with VOLTAR set to "notback"; a pending ride opens
				// the tracking list instead.
				if (!loginRS.isCorridaPendente()) {
					iMap = new Intent(activity, Mapa.class);
					iMap.putExtra("VOLTAR", "notback");
					activity.startActivity(iMap);
				} else {
					iAcompanhamentoList = new Intent(activity, AcompanhamentoListActivity.class);
					activity.startActivity(iAcompanhamentoList);
				}
				// Finishing after either start removes the login screen from the back stack.
				activity.finish();

			} else {

				Log.i(TAG, "postExecuteSuccess ");
				Log.i(TAG, "Erro de login " + loginRS.getErro().getCodigo());

				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.login_titulo);

				builder.setMessage(loginRS.getErro().getDescricao().toString());
				alerta = builder.create();
				alerta.show();
			}

		} else {

			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.login_titulo);
			builder.setMessage("Falha na Conexão\n" + "Verifique seu Acesso a Internet");
			alerta = builder.create();
			alerta.show();
		}

	}

}
