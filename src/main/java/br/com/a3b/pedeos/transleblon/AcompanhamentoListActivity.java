/*
 * Lists the customer's current orders and refreshes them every 15 seconds. A background thread
 * only sleeps and posts each query onto the UI thread, where ConsultaPedidosService runs. On
 * success, the list is rebuilt from ClientSingleton's pedidosAtuais. The new-order button opens
 * Mapa with the VOLTAR extra and closes this list.
 */
package br.com.a3b.pedeos.transleblon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.a3b.pedeos.transleblon.adapter.PedidosAdapter;
import br.com.a3b.pedeos.transleblon.controller.ConsultaPedidosService;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;

public class AcompanhamentoListActivity extends Activity {

	public static Activity fecha;
	public Thread threadLocation;
	private ListView lista;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acompanhamento_list);
		fecha = this;
		lista = (ListView) findViewById(R.id.listViewPedidos);

		findViewById(R.id.buttonNovoPedido).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent iMapa = new Intent(AcompanhamentoListActivity.this, Mapa.class);
				iMapa.putExtra("VOLTAR", "back");
				startActivity(iMapa);
				finish();
			}
		});

		ativarThread();
	}

	/**
	 * Interrupts any live previous thread before starting a new one, so repeated calls keep a
	 * single loop. The loop checks isFinishing before each round and ends when an interrupt
	 * arrives during its sleep.
	 */
	public void ativarThread() {
		if (threadLocation != null && threadLocation.isAlive()) {
			threadLocation.interrupt();
		}
		threadLocation = new Thread() {

			@Override
			public void run() {
				try {
					while (!isFinishing()) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								consultarPedidos();
							}
						});
						Thread.sleep(15000);
					}
				} catch (InterruptedException e) {
				}
			}
		};
		threadLocation.start();
	}

	/**
	 * Drops queries that the thread queued after the activity started finishing.
	 */
	private void consultarPedidos() {
		if (isFinishing()) {
			return;
		}
		// Same service the history screen uses with tipo 2 and cod "0"; here tipo is 1.
		new ConsultaPedidosService(this, 1, "0") {

			@Override
			protected void postExecuteSuccess() {
				super.postExecuteSuccess();
				if (ClientSingleton.getInstance().getPedidosAtuais() != null) {
					// Builds a new adapter on every refresh, from the same ClientSingleton slot
					// that the history screen reads after its own query.
					lista.setAdapter(new PedidosAdapter(AcompanhamentoListActivity.this, ClientSingleton.getInstance().getPedidosAtuais().getCorridas()));
				}
			}
		}.executeService();
	}

	@Override
	protected void onDestroy() {
		// The interrupt wakes the loop from its sleep and ends it.
		threadLocation.interrupt();
		super.onDestroy();
	}
}
