/*
 * Shows the car assigned to the order in progress and lets the customer message about that order.
 * While the screen is resumed, it runs AcompanhamentoPedidoService for the order every 15 seconds.
 * On each success it redraws the car text and map marker from whatever ConsultaUnidadePedidoRS
 * ClientSingleton holds at that moment. The HERE map initializes through a callback, so
 * mostrarCarro is called both from that callback and from each poll result, and it draws the
 * marker only once both a map and a car exist. Back always returns to AcompanhamentoListActivity.
 */
package br.com.a3b.pedeos.transleblon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.a3b.pedeos.transleblon.controller.AcompanhamentoPedidoService;
import br.com.a3b.pedeos.transleblon.controller.MensagemService;
import br.com.a3b.pedeos.transleblon.model.ConsultaUnidadePedidoRS;
import br.com.a3b.pedeos.transleblon.model.MensagemRQ;
import br.com.a3b.pedeos.transleblon.model.Unidade;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapMarker;

public class AcompanhamentoActivity extends Activity {

	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static Activity fecha;
	private String os;
	private Map m_map;
	private MapMarker m_map_marker;
	private TextView txtCarro;
	private EditText edtMensagem;
	/**
	 * Created on the main thread, where activities are built, so the runs of acompanhar it posts
	 * execute there and may update views.
	 */
	private Handler handler = new Handler();

	/**
	 * Polling task: starts one request for the order, then schedules itself again 15000 ms later
	 * whether or not that request succeeds.
	 */
	private Runnable acompanhar = new Runnable() {

		@Override
		public void run() {
			// os must be decimal integer text, since it is parsed with Integer.parseInt on every
			// run.
			new AcompanhamentoPedidoService(AcompanhamentoActivity.this, Integer.parseInt(os)) {

				@Override
				protected void postExecuteSuccess() {
					super.postExecuteSuccess();
					// Only the success path redraws, so a failed poll leaves the last car text and
					// marker in place.
					mostrarCarro();
				}
			}.executeService();
			// Rescheduling from inside run keeps the loop alive until onPause removes the pending
			// callback.
			handler.postDelayed(this, 15000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acompanhamento);
		fecha = this;
		// The order in progress must already be stored in ClientSingleton before this screen
		// opens; its os is read once here and reused for polling and messages.
		os = ClientSingleton.getInstance().getPedidoEmAndamento().getOs();
		// O carro guardado é o do pedido acompanhado antes; o deste vem da consulta.
		ClientSingleton.getInstance().setUnidadePedidoAtual(null);
		txtCarro = (TextView) findViewById(R.id.textViewCarro);
		edtMensagem = (EditText) findViewById(R.id.editTextMensagem);

		final MapFragment m_mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapfragmentAcompanhamento);
		// The map is only usable inside this callback; on any error other than NONE, m_map stays
		// null and mostrarCarro updates only the text.
		m_mapFragment.init(new OnEngineInitListener() {

			@Override
			public void onEngineInitializationCompleted(OnEngineInitListener.Error error) {
				if (error == OnEngineInitListener.Error.NONE) {
					m_map = m_mapFragment.getMap();
					m_map.setZoomLevel(16);
					// Draws at once in case a poll already stored the car before the map finished
					// initializing.
					mostrarCarro();
				}
			}
		});

		findViewById(R.id.buttonEnviarMensagem).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the exact empty string is rejected with the erro toast, so text made of
				// spaces is still sent.
				if (edtMensagem.getText().toString().equals("")) {
					Toast.makeText(AcompanhamentoActivity.this, R.string.erro, Toast.LENGTH_SHORT).show();
				} else {
					MensagemRQ mensagemRQ = new MensagemRQ();
					mensagemRQ.setToken(ClientSingleton.getInstance().getCliente().getToken());
					mensagemRQ.setOs(os);
					mensagemRQ.setMensagem(edtMensagem.getText().toString());
					// The field is not cleared afterwards, so pressing the button again sends the
					// same text again.
					new MensagemService(AcompanhamentoActivity.this, mensagemRQ).executeService();
				}
			}
		});
	}

	/**
	 * Reads the car from ClientSingleton rather than taking a parameter, which is why onCreate
	 * clears that slot first. It returns early while there is no car, and sets the text even when
	 * the map is not ready. It then removes the previous marker before adding a new one, so one
	 * pin at most stays on the map. Example: modelo "Onix", placa "ABC1D23", numero "12" gives
	 * "Onix - ABC1D23 - Nº 12". Latitude and longitude arrive as strings and must parse as
	 * doubles.
	 */
	private void mostrarCarro() {
		ConsultaUnidadePedidoRS unidadePedido = ClientSingleton.getInstance().getUnidadePedidoAtual();
		if (unidadePedido == null || unidadePedido.getUnidade() == null) {
			return;
		}
		Unidade unidade = unidadePedido.getUnidade();
		txtCarro.setText(unidade.getModelo() + " - " + unidade.getPlaca() + " - Nº " + unidade.getNumero());
		if (m_map == null) {
			return;
		}
		if (m_map_marker != null) {
			m_map.removeMapObject(m_map_marker);
		}
		Image imgVtr = new Image();
		// The pin bitmap is decoded from resources again on every redraw.
		imgVtr.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pinverde));
		GeoCoordinate coordenadaVTR = new GeoCoordinate(Double.parseDouble(unidade.getLatitude()), Double.parseDouble(unidade.getLongitude()));
		m_map_marker = new MapMarker(coordenadaVTR, imgVtr);
		m_map.addMapObject(m_map_marker);
		// Recentres without animation on every update, so the car stays in view as its position
		// changes.
		m_map.setCenter(coordenadaVTR, Map.Animation.NONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting without delay makes the first poll run right on resume; later polls follow every
		// 15 s.
		handler.post(acompanhar);
	}

	@Override
	protected void onPause() {
		// Removing the pending run stops the polling loop while the screen is not visible.
		handler.removeCallbacks(acompanhar);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back opens the order list instead of returning to the previous screen, then finishes
		// this one.
		startActivity(new Intent(this, AcompanhamentoListActivity.class));
		finish();
	}
}
