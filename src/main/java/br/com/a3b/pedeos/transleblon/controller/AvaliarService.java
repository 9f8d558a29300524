/*
 * Posts a rating as JSON to the web service and reports the outcome in a single dialog. The
 * background step parses the reply into CadastroAvaliacaoRS. postExecuteSuccess picks the message
 * by error code, and only code 0 adds an OK button that moves on. The static avaliadoNotifica flag
 * decides where OK leads: to the login screen, closing the open tracking screens, or back to the
 * history list, calling paraAvaliacao and ativarThread.
 */
package br.com.a3b.pedeos.transleblon.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import br.com.a3b.pedeos.transleblon.AcompanhamentoActivity;
import br.com.a3b.pedeos.transleblon.AcompanhamentoListActivity;
import br.com.a3b.pedeos.transleblon.HistoricoPedidoListActivity;
import br.com.a3b.pedeos.transleblon.LoginActivity;
import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.adapter.HistoricoPedidosAdapter;
import br.com.a3b.pedeos.transleblon.model.CadastroAvaliacaoRQ;
import br.com.a3b.pedeos.transleblon.model.CadastroAvaliacaoRS;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class AvaliarService extends ConsumeService {
	private static final String TAG = "AvaliarService";

	private Activity activity;
	private AlertDialog.Builder builder;
	private CadastroAvaliacaoRS cadastroAvaliacaoRS = null;
	private AlertDialog alerta;
	private Intent iLogin;
	/**
	 * Static, so it is shared by every instance and keeps its value until other code changes it.
	 * It is read when OK is clicked, not when the service is created.
	 */
	public static boolean avaliadoNotifica =false;

	public AvaliarService(Activity activity, CadastroAvaliacaoRQ cadastroAvaliacaoRQ) {
		super(activity, WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.AVALIAR), new Gson().toJson(cadastroAvaliacaoRQ),  R.string.registra_avaliacao);
		this.activity = activity;
	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();
		if (getSuccess()) {
			StringBuilder response = this.getResponse();
			Gson gson = new Gson();
			
			try {
				// A parse failure is printed and leaves the reply null, which postExecuteSuccess
				// reports as a connection failure.
				this.cadastroAvaliacaoRS = gson.fromJson(response.toString(), CadastroAvaliacaoRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	@Override
	protected void postExecuteSuccess() {
		this.builder = new AlertDialog.Builder(activity);
		this.builder.setTitle(R.string.registra_avaliacao_titulo);
		
		if(this.cadastroAvaliacaoRS != null){
		
			switch(this.cadastroAvaliacaoRS.getErro().getCodigo()){
				case 0:
					Log.i(TAG, this.cadastroAvaliacaoRS.toString());
		
					this.builder.setMessage(R.string.registra_avaliacao_sucesso);
					this.builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// alerta is assigned before the dialog is shown, so it is already set
							// whenever OK can be clicked.
							alerta.dismiss();
							if(avaliadoNotifica){
								iLogin = new Intent(activity, LoginActivity.class);
								activity.startActivity(iLogin);
								activity.finish();
								
								try{
									// Each static fecha screen is finished in its own try, so a
									// screen that is missing or null does not stop the other from
									// closing.
									AcompanhamentoActivity.fecha.finish();
								}catch(Exception e){}
								try{
									AcompanhamentoListActivity.fecha.finish();
								}catch(Exception e){}
							}else{
								try{
									// If the activity is not a HistoricoPedidoListActivity, the
									// cast throws and the exception is printed, but paraAvaliacao
									// has already run.
									HistoricoPedidosAdapter.paraAvaliacao();
									((HistoricoPedidoListActivity)activity).ativarThread();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					});
					break;
				// A nonzero code shows the server's description with no button, so the flow stays
				// on the current screen.
				default:
					this.builder.setMessage(this.cadastroAvaliacaoRS.getErro().getDescricao());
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
				
			}
		});
	}
}
