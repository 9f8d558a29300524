/*
 * Walks Mapa through a ride request. A device position fills the origin and a place search fills
 * the destination. The same confirm button then computes a route and fare estimate, and finally
 * sends the order, which opens the list of current rides. Expected values come from the same web
 * services the app calls, read here through WebServiceCliente, and from the fare preferences
 * stored in Mapa. The helpers share the mapa field: calcula and chamaEConfirma assume
 * escolheOrigemEDestino ran first, and chamaEConfirma also assumes calcula ran. Other tests cover
 * GPS turned off, the minimum fare, a scheduled ride and a refused order.
 */
package br.com.a3b.pedeos.transleblon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.a3b.pedeos.transleblon.model.ConsultaCorridaRS;
import br.com.a3b.pedeos.transleblon.model.TipoCorrida;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;
import br.com.a3b.pedeos.transleblon.utils.Util;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;
import br.com.a3b.pedeos.transleblon.ws.WebServiceCliente;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapRoute;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapaTest {

	private Mapa mapa;

	private Map mapaHere() {
		// m_map is private in Mapa, so it is read by reflection.
		return ReflectionHelpers.getField(mapa, "m_map");
	}

	private Button avancar() {
		// One button advances each step; its text goes from Vamos para onde? to Calcular Valores
		// as the form fills.
		return (Button) mapa.findViewById(R.id.Origem_button_confirma);
	}

	// Origem no Centro pela posição do aparelho; destino em Copacabana pela busca.
	private void escolheOrigemEDestino() throws Exception {
		mapa = Apoio.mapa();
		Apoio.origemEDestino(mapa);
	}

	private void calcula() throws Exception {
		avancar().performClick();
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				// Both the Estimativa text and a visible layout_final must hold, so the wait does
				// not end when only one of them has been updated.
				return texto(R.id.textView_valor).startsWith("Estimativa")
						&& mapa.findViewById(R.id.layout_final).getVisibility() == View.VISIBLE;
			}
		});
	}

	private String texto(int id) {
		return ((TextView) mapa.findViewById(id)).getText().toString();
	}

	private void chamaEConfirma() throws Exception {
		avancar().performClick();
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// ProgressDialog extends AlertDialog, so it is excluded; otherwise the progress
				// dialog shown during the request would end the wait before the result dialog
				// appears.
				return d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing();
			}
		});
		android.app.AlertDialog alerta = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The shadow gives the message set on the framework AlertDialog, which is compared with
		// the registra_corrida_sucesso string.
		assertEquals(mapa.getString(R.string.registra_corrida_sucesso), shadowOf(alerta).getMessage().toString());
		alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				return mapa.isFinishing();
			}
		});
		// Confirming the success dialog finishes Mapa and opens AcompanhamentoListActivity.
		assertEquals(AcompanhamentoListActivity.class.getName(), Apoio.aberta(mapa).getComponent().getClassName());
	}

	@Test
	public void posicaoPreencheAOrigemEOBotaoRecentra() throws Exception {
		mapa = Apoio.mapa();
		Apoio.posicao(-22.9104, -43.1799);
		Apoio.esperaVisivel(mapa, R.id.Origem_button_confirma);
		// The address found for the fix appears as the origin text.
		assertEquals("Avenida República do Chile 245, Centro, Rio de Janeiro - RJ", texto(R.id.locationText));
		assertEquals("Vamos para onde?", avancar().getText().toString());

		// Moves the map away so the recenter button has something to undo; the 1e-9 tolerance
		// expects the exact coordinates of the last fix.
		mapaHere().setCenter(new GeoCoordinate(-22.97, -43.18), Map.Animation.NONE);
		mapa.findViewById(R.id.Origem_button_posicao).performClick();
		assertEquals(-22.9104, mapaHere().getCenter().getLatitude(), 1e-9);
		assertEquals(-43.1799, mapaHere().getCenter().getLongitude(), 1e-9);
	}

	@Test
	public void gpsDesligadoPedeParaAtivar() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		// GPS is disabled before the activity is created, since the alert is looked up right after
		// Apoio.mapa returns.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		mapa = Apoio.mapa();
		Dialog alerta = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) alerta.findViewById(android.R.id.message)).getText().toString().startsWith("GPS Desligado"));
	}

	@Test
	public void buscaListaLugaresEToqueDefineODestino() throws Exception {
		escolheOrigemEDestino();
		assertEquals("Avenida Atlântica 1702 Copacabana Rio de Janeiro", texto(R.id.locationTextDest));
		// latGeo holds the destination latitude as a String.
		assertEquals("-22.967", ReflectionHelpers.getField(mapa, "latGeo"));
		assertEquals("Calcular Valores", avancar().getText().toString());
	}

	@Test
	public void calcularDesenhaARotaEEstimaPelasTarifasDoLoginEChamarFazOPedido() throws Exception {
		escolheOrigemEDestino();
		calcula();
		boolean temRota = false;
		// Any MapRoute among the map objects counts as the drawn route.
		for (Object objeto : mapaHere().getMapObjects())
			temRota |= objeto instanceof MapRoute;
		assertTrue(temRota);

		String lt = ReflectionHelpers.getField(mapa, "lt"), lg = ReflectionHelpers.getField(mapa, "lg");
		// Asks the routes service for the same two waypoints, so the expected numbers match what
		// Mapa received; element 1 of the get result is parsed as the JSON body.
		JsonObject resumo = new Gson().fromJson(new WebServiceCliente().get(mapa.getString(R.string.url_rotas)
				+ "calculateroute.json?waypoint0=geo!" + lt + "," + lg + "&waypoint1=geo!-22.967,-43.1785")[1].toString(), JsonObject.class)
				.getAsJsonObject("response").getAsJsonArray("route").get(0).getAsJsonObject().getAsJsonObject("summary");
		// Dividing by 1000 and 60 turns the distance into kilometres and the travel time into
		// minutes; for example, 5400 and 900 give 5.4 km and 15 min.
		double km = resumo.get("distance").getAsInt() / 1000.0, minutos = resumo.get("travelTime").getAsInt() / 60.0;
		DecimalFormat df = new DecimalFormat("#.##");
		df.setMinimumFractionDigits(2);
		// Base fare plus time: with valor_inicial 5 and valor_minuto 0.5, 15 min gives 12.5. Each
		// bound then adds km times bandeira_1 or bandeira_2, so 2 per km over 5.4 km gives 23.3,
		// which prints as 23.30 because of the two-digit minimum.
		double inicial = Double.parseDouble(Util.getPreference(mapa, "valor_inicial", "")) + minutos * Double.parseDouble(Util.getPreference(mapa, "valor_minuto", ""));
		assertEquals("Estimativa Valor entre R$" + df.format(inicial + km * Double.parseDouble(Util.getPreference(mapa, "bandeira_1", "")))
				+ " e R$" + df.format(inicial + km * Double.parseDouble(Util.getPreference(mapa, "bandeira_2", ""))), texto(R.id.textView_valor));

		chamaEConfirma();
	}

	@Test
	public void corridaBarataCobraOValorMinimo() throws Exception {
		escolheOrigemEDestino();
		// Set before calcula so the estimate reads it; the expected text has 500.00 as its lower
		// bound.
		Util.setPreference(mapa, "valor_minimo", "500");
		calcula();
		assertEquals("Estimativa Valor entre R$500.00 e R$550.00", texto(R.id.textView_valor));
	}

	@Test
	public void dataEHoraFuturasFazemUmPedidoAgendado() throws Exception {
		escolheOrigemEDestino();
		calcula();
		Calendar hoje = Calendar.getInstance();
		mapa.findViewById(R.id.Dia_btn).performClick();
		DatePickerDialog dia = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Keeps the day and month but moves one year ahead, so the order lies in the future.
		dia.updateDate(hoje.get(Calendar.YEAR) + 1, hoje.get(Calendar.MONTH), hoje.get(Calendar.DAY_OF_MONTH));
		dia.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker's button result is delivered through the main looper, so it must run before
		// the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The date shows as day/month/year with no zero padding and a trailing space; Calendar
		// months start at 0, so month index 2 shows as 3.
		assertEquals(hoje.get(Calendar.DAY_OF_MONTH) + "/" + (hoje.get(Calendar.MONTH) + 1) + "/" + (hoje.get(Calendar.YEAR) + 1) + " ", texto(R.id.Dia_btn));
		mapa.findViewById(R.id.Horario_btn).performClick();
		TimePickerDialog hora = (TimePickerDialog) ShadowDialog.getLatestDialog();
		hora.updateTime(10, 30);
		hora.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10:30", texto(R.id.Horario_btn));

		chamaEConfirma();
		// Reads the orders back with the logged-in client's token; the first entry is expected to
		// be the one just sent.
		ConsultaCorridaRS atuais = new Gson().fromJson(new WebServiceCliente(ClientSingleton.getInstance().getCliente().getToken())
				.get(WebServiceURLHelper.getURL(mapa, WebServiceURLHelper.Methods.CONSULTA_PEDIDOS, "1", "0"))[1].toString(), ConsultaCorridaRS.class);
		assertEquals(TipoCorrida.S, atuais.getCorridas().get(0).getTipoCorrida());
		// The year of getSolicitacao shows that the scheduled date reached the server.
		assertEquals(hoje.get(Calendar.YEAR) + 1 + "", new java.text.SimpleDateFormat("yyyy").format(atuais.getCorridas().get(0).getSolicitacao()));
	}

	@Test
	public void pedidoRecusadoMantemOFormulario() throws Exception {
		escolheOrigemEDestino();
		calcula();
		// The token preference is replaced before the order is sent; the wait below expects the
		// Cliente não identificado message.
		Util.setPreference(mapa, "token", "vencido");
		avancar().performClick();
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof android.app.AlertDialog && "Cliente não identificado".equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()));
			}
		});
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// After the dialog is dismissed, Mapa stays open and starts nothing, so the filled form
		// remains.
		assertEquals(false, mapa.isFinishing());
		assertEquals(null, Apoio.aberta(mapa));
	}
}
