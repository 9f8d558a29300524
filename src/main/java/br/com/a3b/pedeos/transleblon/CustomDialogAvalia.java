/*
 * Rating dialog opened from the history screen. It collects a star rating and a comment, and sends
 * them as a CadastroAvaliacaoRQ through AvaliarService for the order stored as pedidoEmAndamento
 * in ClientSingleton. The owning HistoricoPedidoListActivity is kept so the service is given that
 * activity.
 */
package br.com.a3b.pedeos.transleblon;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import br.com.a3b.pedeos.transleblon.controller.AvaliarService;
import br.com.a3b.pedeos.transleblon.model.CadastroAvaliacaoRQ;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;

public class CustomDialogAvalia extends Dialog {

	private HistoricoPedidoListActivity activity;
	private RatingBar nota;
	private EditText edtComentario;
	private Button btnEnviar;

	public CustomDialogAvalia(HistoricoPedidoListActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.registra_avaliacao_titulo);
		setContentView(R.layout.avalia);
		nota = (RatingBar) findViewById(R.id.avaliaNota);
		edtComentario = (EditText) findViewById(R.id.avaliaComentario);
		btnEnviar = (Button) findViewById(R.id.avaliaButtonOk);

		btnEnviar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CadastroAvaliacaoRQ request = new CadastroAvaliacaoRQ();
				// Uses the shared pedidoEmAndamento, which must already point at the ride being
				// rated when the button is pressed.
				request.setOs(ClientSingleton.getInstance().getPedidoEmAndamento().getOs());
				// The rating is truncated to int and raised to at least 1. Example: 0 or 0.5 sends
				// 1, and 3.5 sends 3.
				request.setNota(Math.max(1, (int) nota.getRating()));
				request.setComentario(edtComentario.getText().toString());
				// The dialog is not dismissed here.
				new AvaliarService(activity, request).executeService();
			}
		});
	}
}
