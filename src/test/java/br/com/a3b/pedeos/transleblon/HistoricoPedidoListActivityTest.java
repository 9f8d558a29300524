/*
 * Robolectric tests for the order history list, run against the stub server. Before each test a
 * new client logs in and places one immediate order, which becomes the only row of the history;
 * after each test that order is cancelled. The tests build the row through the adapter and check
 * its texts, the rating dialog, and the effect of a rating that already exists.
 */
package br.com.a3b.pedeos.transleblon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.a3b.pedeos.transleblon.model.CadastroAvaliacaoRQ;
import br.com.a3b.pedeos.transleblon.model.Corrida;
import br.com.a3b.pedeos.transleblon.model.TipoCorrida;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper.Methods;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HistoricoPedidoListActivityTest {

	/**
	 * Truncated to whole seconds, so 12345 ms becomes 12000; this matches the seconds-precision
	 * date format used when the order is sent.
	 */
	private final long quando = System.currentTimeMillis() / 1000 * 1000;
	private String os;

	@Before
	public void pedeCorrida() throws Exception {
		Apoio.entra(Apoio.novoCliente(), Apoio.SENHA);
		os = Apoio.pedeCorrida(quando, TipoCorrida.N);
	}

	// libera o carro para os outros testes
	@After
	public void cancelaCorrida() {
		// Runs even when a test fails, so the car is always released.
		Apoio.cancela(os);
	}

	@Test
	public void listaCorridaComDataValorECarro() throws Exception {
		View linha = linha(abreHistorico());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(quando), texto(linha, R.id.data_pedido));
		// The stub prices this short order at the minimum fare, shown with two decimals.
		assertEquals("R$ 12.00", texto(linha, R.id.valor_total));
		assertTrue(texto(linha, R.id.carInfo).matches("Veiculo: .+ \\| Placa: .+ \\| Carro \\d+"));
		// An order that has not been rated shows the invitation text instead of a score.
		assertEquals("Avalie a Corrida", texto(linha, R.id.nota));
	}

	@Test
	public void avaliacaoMostraSucessoENotaNaLista() throws Exception {
		final ListView lista = abreHistorico();
		linha(lista).findViewById(R.id.card_view).performClick();
		// Clicking the card opens the rating dialog, which the test takes as the latest dialog.
		CustomDialogAvalia dialogo = (CustomDialogAvalia) ShadowDialog.getLatestDialog();
		((RatingBar) dialogo.findViewById(R.id.avaliaNota)).setRating(4);
		((EditText) dialogo.findViewById(R.id.avaliaComentario)).setText("Ótimo motorista");
		dialogo.findViewById(R.id.avaliaButtonOk).performClick();
		final String sucesso = lista.getContext().getString(R.string.registra_avaliacao_sucesso);
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
				// Unlike the other waits, this one assumes an alert already exists, because the
				// dialog has opened one.
				return alerta.isShowing() && sucesso.equals(String.valueOf(shadowOf(alerta).getMessage()));
			}
		});
		// Keeps the current adapter, so the wait below can detect the list being reloaded with a
		// new adapter.
		final Object antes = lista.getAdapter();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				return lista.getAdapter() != antes;
			}
		});
		// The reloaded row shows the score given in the dialog.
		assertEquals("Nota: 4", texto(linha(lista), R.id.nota));
	}

	@Test
	public void corridaAvaliadaAvisa() throws Exception {
		CadastroAvaliacaoRQ rq = new CadastroAvaliacaoRQ();
		rq.setOs(os);
		rq.setNota(5);
		// Rates the order directly on the server, so the history loads it as already rated.
		Apoio.envia(Methods.AVALIAR, new Gson().toJson(rq));
		linha(abreHistorico()).findViewById(R.id.card_view).performClick();
		// A click on an order that is already rated shows this toast.
		assertEquals("Pedido ja Avaliado", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void corridaSemRuaDePartidaMostraReticencias() throws Exception {
		ListView lista = abreHistorico();
		// Reaches into the adapter's private corridas list to clear the origin street before the
		// next getView builds the row.
		List<Corrida> corridas = ReflectionHelpers.getField(lista.getAdapter(), "corridas");
		corridas.get(0).getOrigem().setLogradouro(null);
		// A null street is shown as an ellipsis.
		assertEquals("Partida: ...", texto(linha(lista), R.id.pedido_origem));
	}

	private ListView abreHistorico() throws Exception {
		HistoricoPedidoListActivity tela = Robolectric.buildActivity(HistoricoPedidoListActivity.class).setup().get();
		final ListView lista = (ListView) tela.findViewById(R.id.listaHistorico);
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				return lista.getAdapter() != null;
			}
		});
		// Exactly one row is expected: the order placed for this new client.
		assertEquals(1, lista.getAdapter().getCount());
		return lista;
	}

	private View linha(ListView lista) {
		// A new view is built from the adapter each time, so it reflects the adapter's current
		// data.
		return lista.getAdapter().getView(0, null, lista);
	}

	private String texto(View linha, int id) {
		return ((TextView) linha.findViewById(id)).getText().toString();
	}
}
