/*
 * Shows past rides once, when the screen is created. ConsultaPedidosService is asked for tipo 2
 * and cod "0". On success, the list reads the result from ClientSingleton's pedidosAtuais into a
 * HistoricoPedidosAdapter.
 */
package br.com.a3b.pedeos.transleblon;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import br.com.a3b.pedeos.transleblon.adapter.HistoricoPedidosAdapter;
import br.com.a3b.pedeos.transleblon.controller.ConsultaPedidosService;
import br.com.a3b.pedeos.transleblon.model.ConsultaCorridaRS;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;

public class HistoricoPedidoListActivity extends Activity {

	// tipo 2 = corridas passadas, cod "0" = todas as do cliente
	private static final int CORRIDAS_PASSADAS = 2;

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historico);
		listView = (ListView) findViewById(R.id.listaHistorico);
		ativarThread();
	}

	/**
	 * Runs a single query with no repetition, so reopening the screen is the only refresh.
	 */
	public void ativarThread() {
		new ConsultaPedidosService(this, CORRIDAS_PASSADAS, "0") {

			@Override
			protected void postExecuteSuccess() {
				super.postExecuteSuccess();
				ConsultaCorridaRS pedidos = ClientSingleton.getInstance().getPedidosAtuais();
				// Both the response and its list are checked, so a missing result leaves the
				// previous adapter in place, or none.
				if (pedidos != null && pedidos.getCorridas() != null)
					listView.setAdapter(new HistoricoPedidosAdapter(HistoricoPedidoListActivity.this, pedidos.getCorridas()));
			}
		}.executeService();
	}
}
