/*
 * Drives the Mapa screen under Robolectric through its menu and the back key. It checks which
 * activity each menu choice starts, what exiting does to the stored usuario and chave preferences,
 * and which question the back-key dialog asks. The small helpers all act on the mapa field, so
 * each test assigns it before touching any view. saiDoMenu sets the ClientSingleton
 * sempreConectado flag before tapping Sair, because the exit outcome depends on it, and the @After
 * method turns the flag off again.
 */
package br.com.a3b.pedeos.transleblon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;
import br.com.a3b.pedeos.transleblon.utils.Util;

import com.here.android.mpa.mapping.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapaMenuTest {

	private Mapa mapa;

	/**
	 * performClick runs the click listener synchronously, so its direct effects are visible to the
	 * next assertion.
	 */
	private void toca(int id) {
		mapa.findViewById(id).performClick();
	}

	private int visibilidade(int id) {
		// Returns View.VISIBLE, INVISIBLE or GONE, which the tests compare directly against those
		// constants.
		return mapa.findViewById(id).getVisibility();
	}

	private String texto(int id) {
		// The cast throws ClassCastException for a view that is not a TextView; buttons pass
		// because Button extends TextView.
		return ((TextView) mapa.findViewById(id)).getText().toString();
	}

	// Aperta voltar e devolve o alerta que aparece.
	private AlertDialog voltar() {
		mapa.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// getLatestDialog gives the most recently created dialog, or null if none was shown; the
		// cast assumes the activity shows the androidx AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	// O clique no botão do alerta chega pela fila da thread principal.
	private void sim(AlertDialog alerta) {
		// BUTTON_POSITIVE is the confirm button, so every test that uses sim answers yes to the
		// question.
		alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String mensagem(AlertDialog alerta) {
		// android.R.id.message is the framework's message TextView inside the dialog layout.
		return ((TextView) alerta.findViewById(android.R.id.message)).getText().toString();
	}

	// Sai pelo menu e devolve as credenciais guardadas antes.
	private String[] saiDoMenu(boolean sempreConectado) throws Exception {
		mapa = Apoio.mapa();
		// Read before exiting so the caller can compare them with the values left afterwards.
		String[] antes = { Util.getPreference(mapa, "usuario", ""), Util.getPreference(mapa, "chave", "") };
		// Set before the taps because what Sair does depends on this flag.
		ClientSingleton.getInstance().setSempreConectado(sempreConectado);
		toca(R.id.buttonMenu);
		toca(R.id.buttonSair);
		// Both exit paths finish Mapa; the two tests differ only in the started activity and the
		// preferences left behind.
		assertTrue(mapa.isFinishing());
		return antes;
	}

	@After
	public void desligaSempreConectado() {
		// Resets to false so a true set by saiDoMenu does not carry into the next test.
		ClientSingleton.getInstance().setSempreConectado(false);
	}

	@Test
	public void menuAbreHistoricoCompartilhaEPedidosAtuais() throws Exception {
		Intent intent = Apoio.entra(Apoio.novoCliente(), Apoio.SENHA);
		intent.putExtra("VOLTAR", "back");
		mapa = Apoio.abre(Mapa.class, intent);
		toca(R.id.buttonMenu);
		// The menu opens the sair panel, and picking an item hides it again.
		assertEquals(View.VISIBLE, visibilidade(R.id.sair));
		toca(R.id.buttonPedidos);
		assertEquals(View.GONE, visibilidade(R.id.sair));
		// Apoio.aberta gives the intent Mapa started, which is checked by its class name.
		assertEquals(HistoricoPedidoListActivity.class.getName(), Apoio.aberta(mapa).getComponent().getClassName());

		toca(R.id.buttonMenu);
		toca(R.id.buttonCompartilhar);
		// Share starts a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
		Intent escolha = shadowOf(mapa).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) escolha.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		toca(R.id.buttonMenu);
		toca(R.id.buttonAtuais);
		assertEquals(AcompanhamentoListActivity.class.getName(), Apoio.aberta(mapa).getComponent().getClassName());
		// Only after Atuais does this test check that Mapa finishes.
		assertTrue(mapa.isFinishing());
	}

	@Test
	public void sairMantemAsCredenciaisDeQuemFicaConectado() throws Exception {
		String[] antes = saiDoMenu(true);
		// Null means that no activity was started when the user stays connected.
		assertEquals(null, Apoio.aberta(mapa));
		// Guards against empty stored values, which would make the two equality checks below pass
		// trivially.
		assertTrue(!antes[0].isEmpty() && !antes[1].isEmpty());
		assertEquals(antes[0], Util.getPreference(mapa, "usuario", ""));
		assertEquals(antes[1], Util.getPreference(mapa, "chave", ""));
	}

	@Test
	public void sairSemFicarConectadoApagaAsCredenciaisEAbreOLogin() throws Exception {
		saiDoMenu(false);
		assertEquals(LoginActivity.class.getName(), Apoio.aberta(mapa).getComponent().getClassName());
		// The default is "x" rather than "" so that an empty result cannot come from the default
		// argument.
		assertEquals("", Util.getPreference(mapa, "usuario", "x"));
		assertEquals("", Util.getPreference(mapa, "chave", "x"));
		// o GPS desliga quando o mapa é destruído
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The requests must exist first, or the empty check after destroy would prove nothing.
		assertEquals(false, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(mapa);
		assertEquals(true, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void voltarOfereceFecharOAplicativo() throws Exception {
		mapa = Apoio.mapa();
		AlertDialog alerta = voltar();
		assertEquals("Deseja fechar o Aplicativo ?", mensagem(alerta));
		sim(alerta);
		assertTrue(mapa.isFinishing());
		// Confirming closes Mapa and starts the login screen.
		assertEquals(LoginActivity.class.getName(), Apoio.aberta(mapa).getComponent().getClassName());
	}

	@Test
	public void voltarComPedidoIniciadoReiniciaOPedido() throws Exception {
		mapa = Apoio.mapa();
		Apoio.origemEDestino(mapa);
		toca(R.id.Origem_button_confirma);
		// Waits until layout_final shows, so that back is pressed while an order is in progress.
		Apoio.esperaVisivel(mapa, R.id.layout_final);

		AlertDialog alerta = voltar();
		assertEquals("Iniciar novo Pedido ?", mensagem(alerta));
		sim(alerta);
		assertEquals("Local de partida", texto(R.id.texto_localiza));
		assertEquals(View.GONE, visibilidade(R.id.layout_final));
		assertEquals(View.GONE, visibilidade(R.id.geoCode));
		assertEquals(View.GONE, visibilidade(R.id.Origem_button_confirma));
		// m_map is private and is read by reflection; zero map objects means the route and markers
		// were removed.
		assertEquals(0, ((Map) ReflectionHelpers.getField(mapa, "m_map")).getMapObjects().size());

		// A new position fix fills the origin again, as it does at first start.
		Apoio.posicao(-22.9099, -43.1753);
		Apoio.esperaVisivel(mapa, R.id.Origem_button_confirma);
		assertEquals("Avenida Rio Branco 219, Centro, Rio de Janeiro - RJ", texto(R.id.locationText));
		assertEquals("Vamos para onde?", texto(R.id.Origem_button_confirma));
		// After the reset, back once more offers to close the app, as it does at first start.
		assertEquals("Deseja fechar o Aplicativo ?", mensagem(voltar()));
	}
}
