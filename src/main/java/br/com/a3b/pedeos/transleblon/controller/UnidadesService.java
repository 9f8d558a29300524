/*
 * Fetches the units for a user from the UNIDADES URL that WebServiceURLHelper builds. After the
 * inherited request step, it parses the response with Gson into UnidadesRS. It then either hands
 * the units to the Mapa activity or shows an alert. A parse failure is only printed, which leaves
 * unidadesRS null, and that case gets the same connection-failure alert as a failed request.
 */
package br.com.a3b.pedeos.transleblon.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import br.com.a3b.pedeos.transleblon.Mapa;
import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.model.UnidadesRS;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class UnidadesService extends ConsumeService {

	private static final String TAG = "UnidadesService";
	private Activity activity;
	private UnidadesRS unidadesRS = null;
	private AlertDialog alerta;

	public UnidadesService(Activity activity, String usuario) {
		// String.valueOf on a String returns it unchanged, or the text "null" when usuario is
		// null.
		super(activity, WebServiceURLHelper.getURL(activity, WebServiceURLHelper.Methods.UNIDADES, String.valueOf(usuario)), R.string.consulta_unidades);
		this.activity = activity;
	}

	@Override
	protected void executeRequestBackground() {
		super.executeRequestBackground();

		// Parsing runs only when the inherited request reported success; otherwise unidadesRS
		// stays null.
		if (getSuccess()) {
			StringBuilder retorno = getResponse();
			Gson gson = new Gson();
			try {
				unidadesRS = gson.fromJson(retorno.toString(), UnidadesRS.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
		AlertDialog.Builder builder;

		if (unidadesRS != null) {
			// Codigo 0 is treated as success, and any other code shows the server's descricao. The
			// activity must be a Mapa, since it is cast without a check.
			if (unidadesRS.getErro().getCodigo() == 0) {
				Log.i(TAG, unidadesRS.toString());
				((Mapa) activity).incluirListaPontosMapa(unidadesRS.getUnidades());
			} else {
				builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.unidades_titulo);
				builder.setMessage(unidadesRS.getErro().getDescricao().toString());
				alerta = builder.create();
				alerta.show();
			}
		} else {
			builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.unidades_titulo);
			builder.setMessage("Falha na Conexão\n" + "Verifique seu Acesso a Internet");
			alerta = builder.create();
			alerta.show();
		}
	}
}
