/*
 * Robolectric tests for the list of current orders and the tracking screen it opens, run against
 * the stub server. Each test uses pedidoNaLista to create a logged-in client with a fresh order,
 * drives the UI, and checks both the screens and the server's own list of orders. pedidoNaLista
 * sets the fields token, os and lista; the helpers read them, and so does the cleanup after each
 * test, which stops the list's update thread and cancels the order so the car is free for the next
 * test.
 */
package br.com.a3b.pedeos.transleblon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.a3b.pedeos.transleblon.model.ConsultaCorridaRS;
import br.com.a3b.pedeos.transleblon.model.Corrida;
import br.com.a3b.pedeos.transleblon.model.TipoCorrida;
import br.com.a3b.pedeos.transleblon.model.Unidade;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;
import br.com.a3b.pedeos.transleblon.ws.WebServiceCliente;

import com.google.gson.Gson;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapMarker;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AcompanhamentoListActivityTest {

	/**
	 * os stays null when no order was placed, and libera then skips the cancel.
	 */
	private String token, os;
	private AcompanhamentoListActivity lista;

	// Cliente novo, logado, com um pedido imediato; abre a lista de pedidos atuais e espera o pedido nela.
	private View pedidoNaLista() throws Exception {
		// Login must come first, because both the token and pedeCorrida read the logged-in client
		// from ClientSingleton.
		Apoio.entra(Apoio.novoCliente(), Apoio.SENHA);
		token = ClientSingleton.getInstance().getCliente().getToken();
		os = Apoio.pedeCorrida(System.currentTimeMillis(), TipoCorrida.N);
		lista = Apoio.abre(AcompanhamentoListActivity.class, new Intent());
		// The list is filled asynchronously, so the test polls until exactly one row is present.
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				return linhas() == 1;
			}
		});
		ListView listView = (ListView) lista.findViewById(R.id.listViewPedidos);
		// Builds the row straight from the adapter, which gives a usable view even before the
		// ListView has laid out its children.
		return listView.getAdapter().getView(0, null, listView);
	}

	private int linhas() {
		ListView listView = (ListView) lista.findViewById(R.id.listViewPedidos);
		// Returns -1 while no adapter is set, so waiting for 0 rows cannot succeed before the list
		// has loaded.
		return listView.getAdapter() == null ? -1 : listView.getAdapter().getCount();
	}

	private List<Corrida> atuaisNoServidor() {
		// Asks the server directly, at a URL ending in pedidos/1/0, so the check does not depend
		// on the UI.
		StringBuilder[] resposta = new WebServiceCliente(token).get(WebServiceURLHelper.getURL(RuntimeEnvironment.getApplication(),
				WebServiceURLHelper.Methods.CONSULTA_PEDIDOS, "1", "0"));
		return new Gson().fromJson(resposta[1].toString(), ConsultaCorridaRS.class).getCorridas();
	}

	private static Callable<Boolean> alerta(final int mensagem) {
		return new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
				// Accepts only a dialog that is showing and whose message equals the string
				// resource, so an older dialog with another message does not count.
				return alerta != null && alerta.isShowing()
						&& RuntimeEnvironment.getApplication().getString(mensagem).equals(String.valueOf(shadowOf(alerta).getMessage()));
			}
		};
	}

	private AcompanhamentoActivity acompanhamento() throws Exception {
		pedidoNaLista().findViewById(R.id.button_mapa_list_row).performClick();
		// Robolectric only records the intent fired by the row's map button, so the test builds
		// the tracking activity from that recorded intent.
		return Apoio.abre(AcompanhamentoActivity.class, shadowOf(lista).getNextStartedActivity());
	}

	// Cancela o pedido no servidor, liberando o carro, e para a atualização da lista.
	@After
	public void libera() {
		if (lista != null)
			lista.threadLocation.interrupt();
		if (os != null)
			Apoio.cancela(os);
	}

	// Gráficos nativos medem o texto como o aparelho: na tela do host (320 dp) a linha cabe inteira.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void listaMostraOPedidoQueAbreOsDetalhes() throws Exception {
		// The text may start with either phrase, depending on whether a driver was found by the
		// time the row was built.
		String texto = ((TextView) pedidoNaLista().findViewById(R.id.text_mapa_list_row)).getText().toString();
		assertTrue(texto, texto.startsWith("Procurando\nMotorista") || texto.startsWith("Motorista\nEncontrado"));
		ListView listView = (ListView) lista.findViewById(R.id.listViewPedidos);
		// getChildAt returns the row as laid out inside the list; the line-count and position
		// checks need that layout, which the detached row from pedidoNaLista does not have.
		View linha = listView.getChildAt(0);
		TextView detalhes = (TextView) linha.findViewById(R.id.textView_detalhes_list_row);
		// Two lines means the details text wraps exactly once at this width.
		assertEquals(2, detalhes.getLineCount());
		View cancelar = linha.findViewById(R.id.button_cancelar_list_row);
		int[] xy = new int[2];
		cancelar.getLocationInWindow(xy);
		// The cancel button's right edge must lie within the list's width, so the button is not
		// clipped.
		assertTrue(xy[0] + cancelar.getWidth() <= listView.getWidth());
		detalhes.performClick();
		assertEquals(ConfirmaPedidoActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelarTiraOPedido() throws Exception {
		pedidoNaLista().findViewById(R.id.button_cancelar_list_row).performClick();
		// Confirms the cancel dialog; the server call runs outside the main thread, so the test
		// then waits for the success alert.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apoio.espera(alerta(R.string.cancela_pedido_sucesso));
		// Verifies on the server that the order is gone, not just in the UI.
		assertEquals(0, atuaisNoServidor().size());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// After the alert is dismissed, the test waits until the list shows 0 rows.
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				return linhas() == 0;
			}
		});
	}

	@Test
	public void mapaMostraOCarro() throws Exception {
		final AcompanhamentoActivity tela = acompanhamento();
		// Takes the expected car from the server's current order, so the test does not depend on
		// which car the stub assigned.
		final Unidade carro = atuaisNoServidor().get(0).getUnidade();
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				// The car's plate appearing shows that the tracking screen has loaded the order.
				return ((TextView) tela.findViewById(R.id.textViewCarro)).getText().toString().contains(carro.getPlaca());
			}
		});
		MapFragment fragmento = (MapFragment) tela.getFragmentManager().findFragmentById(R.id.mapfragmentAcompanhamento);
		// Takes the first map object as the car's marker; its position must match the server's
		// coordinates within 1e-9 degrees.
		MapMarker marcador = (MapMarker) fragmento.getMap().getMapObjects().get(0);
		assertEquals(Double.parseDouble(carro.getLatitude()), marcador.getCoordinate().getLatitude(), 1e-9);
		assertEquals(Double.parseDouble(carro.getLongitude()), marcador.getCoordinate().getLongitude(), 1e-9);

		// Volta e acompanha um pedido agendado, ainda sem motorista: o carro do anterior não aparece.
		tela.onBackPressed();
		// Scheduled 3600000 ms (one hour) ahead with type S.
		Apoio.pedeCorrida(System.currentTimeMillis() + 3600000, TipoCorrida.S);
		// The scheduled order is picked by type, because the server's list also contains the
		// first, immediate order, and it is stored as the order in progress so the next tracking
		// screen opens it.
		for (Corrida corrida : atuaisNoServidor())
			if (corrida.getTipoCorrida() == TipoCorrida.S)
				ClientSingleton.getInstance().setPedidoEmAndamento(corrida);
		AcompanhamentoActivity outra = Apoio.abre(AcompanhamentoActivity.class, new Intent());
		// The no-unit alert shows that the new screen loaded the scheduled order.
		Apoio.espera(alerta(R.string.acompanhamento_pedido_sem_unidade));
		String texto = ((TextView) outra.findViewById(R.id.textViewCarro)).getText().toString();
		assertTrue(texto, !texto.contains(carro.getPlaca()));
		fragmento = (MapFragment) outra.getFragmentManager().findFragmentById(R.id.mapfragmentAcompanhamento);
		// An empty map shows that the previous car's marker did not carry over.
		assertEquals(0, fragmento.getMap().getMapObjects().size());
	}

	@Test
	public void mensagemChegaAoServidor() throws Exception {
		AcompanhamentoActivity tela = acompanhamento();
		((EditText) tela.findViewById(R.id.editTextMensagem)).setText("Estou no portão");
		tela.findViewById(R.id.buttonEnviarMensagem).performClick();
		// The success alert is the only sign checked that the message reached the server.
		Apoio.espera(alerta(R.string.registra_mensagem_sucesso));
	}

	@Test
	public void novoPedidoAbreMapaQueVolta() throws Exception {
		pedidoNaLista();
		lista.findViewById(R.id.buttonNovoPedido).performClick();
		Intent intent = shadowOf(lista).getNextStartedActivity();
		// From the list, the new-order button marks the intent with "back" in VOLTAR; a login
		// marks it with "notback".
		assertEquals("back", intent.getStringExtra("VOLTAR"));
		Mapa mapa = Apoio.abre(Mapa.class, intent);
		// buttonAtuais is expected to be visible when Mapa is opened this way.
		assertEquals(View.VISIBLE, mapa.findViewById(R.id.buttonAtuais).getVisibility());
		mapa.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Pressing back on the map must start the order list again.
		assertEquals(AcompanhamentoListActivity.class.getName(), shadowOf(mapa).getNextStartedActivity().getComponent().getClassName());
	}
}
