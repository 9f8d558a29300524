/*
 * Checks helper rules that need only a Context: URL building from the url_servidor resource, MD5
 * formatting, and parsing of time and timestamp strings.
 */
package br.com.a3b.pedeos.transleblon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import br.com.a3b.pedeos.transleblon.utils.Util;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegrasTest {

	@Test
	public void urlsPartemDoEnderecoConfiguradoECodificamOsParametros() {
		Context app = RuntimeEnvironment.getApplication();
		String base = app.getString(R.string.url_servidor);
		// The space becomes %20 and @ becomes %40, and each parameter is appended as one path
		// segment.
		assertEquals(base + "login/ana%20maria%40x.com/e10adc",
				WebServiceURLHelper.getURL(app, WebServiceURLHelper.Methods.LOGIN, "ana maria@x.com", "e10adc"));
		assertEquals(base + "pedidos/1/0", WebServiceURLHelper.getURL(app, WebServiceURLHelper.Methods.CONSULTA_PEDIDOS, "1", "0"));
		assertEquals(base + "cadastro", WebServiceURLHelper.postURL(app, WebServiceURLHelper.Methods.CADASTRO));
	}

	@Test
	public void md5EmHexadecimalMinusculoComZerosAEsquerda() {
		// Lowercase hex, 32 digits.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Util.md5("123456"));
		// o hash de "363" começa com zero
		assertEquals("00411460f7c92d2124a67ea0f4cb5f85", Util.md5("363"));
	}

	@Test
	public void conversoesDeDataEHora() {
		// A round trip through toString keeps the HH:mm:ss form.
		assertEquals("00:30:00", Util.converteStringTime("00:30:00").toString());
		// A month and day without leading zeros are accepted.
		assertEquals("2027-3-5 07:05:00", new java.text.SimpleDateFormat("yyyy-M-d HH:mm:ss")
				.format(Util.converteStringTimesStamp("2027-3-5 07:05:00")));
		// Text that is not a timestamp gives null rather than an exception.
		assertNull(Util.converteStringTimesStamp("Hoje"));
	}
}
