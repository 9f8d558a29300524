/*
 * Taps the vehicles button on Mapa and checks that the map shows one marker per unit returned by
 * the UNIDADES service, in the service's order. It also checks that the center then returns to the
 * last device position. The expected list is fetched separately from the same URL before the taps.
 */
package br.com.a3b.pedeos.transleblon;

import static org.junit.Assert.assertEquals;

import br.com.a3b.pedeos.transleblon.model.Unidade;
import br.com.a3b.pedeos.transleblon.model.UnidadesRS;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;
import br.com.a3b.pedeos.transleblon.ws.WebServiceCliente;

import com.google.gson.Gson;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnidadesServiceTest {

	@Test
	public void botaoPoeOsCarrosDoServidorNoMapaUmaVezEVoltaAUltimaPosicao() throws Exception {
		Mapa mapa = Apoio.mapa();
		Apoio.posicao(-22.9104, -43.1799);
		// This second fix is the last one, which the center checks at the end expect.
		Apoio.posicao(-22.9099, -43.1753);
		final Map m = ReflectionHelpers.getField(mapa, "m_map");
		List<Unidade> carros = new Gson().fromJson(new WebServiceCliente().get(WebServiceURLHelper.getURL(mapa,
				WebServiceURLHelper.Methods.UNIDADES, "x"))[1].toString(), UnidadesRS.class).getUnidades();

		// Duas vezes: cada toque troca os marcadores, um por carro.
		for (int vez = 0; vez < 2; vez++) {
			// Resetting the zoom to 16 each round means only a fresh tap can bring it to 14 and
			// end the wait.
			m.setZoomLevel(16);
			mapa.findViewById(R.id.Origem_Botao_VTR).performClick();
			Apoio.espera(new Callable<Boolean>() {
				public Boolean call() {
					return m.getZoomLevel() == 14;
				}
			});
		}
		assertEquals(carros.size(), m.getMapObjects().size());
		for (int i = 0; i < carros.size(); i++) {
			// Markers are matched by index, so they must follow the service's order; any other map
			// object here fails the cast.
			MapMarker marcador = (MapMarker) m.getMapObjects().get(i);
			assertEquals(Double.parseDouble(carros.get(i).getLatitude()), marcador.getCoordinate().getLatitude(), 1e-9);
			assertEquals(Double.parseDouble(carros.get(i).getLongitude()), marcador.getCoordinate().getLongitude(), 1e-9);
		}
		// The map ends centered on the last fix, not on the markers.
		assertEquals(-22.9099, m.getCenter().getLatitude(), 1e-9);
		assertEquals(-43.1753, m.getCenter().getLongitude(), 1e-9);
	}
}
