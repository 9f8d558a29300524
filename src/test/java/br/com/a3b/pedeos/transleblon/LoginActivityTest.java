/*
 * Robolectric tests of the login screen. They cover a valid login against the stub server, the
 * server's error text, local checks for an empty field and for no network, and the keep-logged-in
 * option, which logs in by itself on the next start once location permission is granted.
 */
package br.com.a3b.pedeos.transleblon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import br.com.a3b.pedeos.transleblon.utils.Util;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void clienteCadastradoEntraNoMapaComAsTarifasGuardadas() throws Exception {
		Intent aberta = Apoio.entra(Apoio.novoCliente(), Apoio.SENHA);
		assertEquals(Mapa.class.getName(), aberta.getComponent().getClassName());
		// A login marks the Mapa intent with "notback" in VOLTAR.
		assertEquals("notback", aberta.getStringExtra("VOLTAR"));
		// The activity is not set up, because it is only needed as a Context to read preferences.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).get();
		// The login stores the fares it receives, so valor_inicial must hold the stub's value.
		assertEquals("5.50", Util.getPreference(login, "valor_inicial", ""));
	}

	@Test
	public void senhaErradaMostraAMensagemDoServidor() throws Exception {
		Apoio.entra(Apoio.novoCliente(), "errada");
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		// Reads the dialog's message view to compare the server's exact text.
		assertEquals("Usuário ou senha inválidos", ((TextView) alerta.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void campoVazioMostraErro() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.logEditEmail)).setText("cliente@exemplo.com.br");
		// Only the e-mail is filled in, so the empty password is rejected with a toast before any
		// request.
		login.findViewById(R.id.logButtonOk).performClick();
		assertEquals(login.getString(R.string.erro), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void semRedeAvisaENaoEntra() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A null active network makes the screen see no connection.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login.findViewById(R.id.logButtonOk).performClick();
		assertEquals(login.getString(R.string.seminternet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manterConectadoEntraSozinhoDepoisDasPermissoes() throws Exception {
		String email = Apoio.novoCliente();
		final LoginActivity primeira = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) primeira.findViewById(R.id.logEditEmail)).setText(email);
		((EditText) primeira.findViewById(R.id.logEditSenha)).setText(Apoio.SENHA);
		// The option must be ticked before logging in for the password hash to be saved.
		primeira.findViewById(R.id.checkBoxManterConectado).performClick();
		primeira.findViewById(R.id.logButtonOk).performClick();
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				// The first screen finishes after it opens Mapa.
				return primeira.isFinishing();
			}
		});
		assertEquals(Mapa.class.getName(), Apoio.aberta(primeira).getComponent().getClassName());
		// The saved value is the MD5 of the password, the same hash sent at sign-up.
		assertEquals(Util.md5(Apoio.SENHA), Util.getPreference(primeira, "chave", ""));

		final LoginActivity segunda = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Right after start no screen opens, because the automatic login waits for the permission
		// result.
		assertEquals(null, Apoio.aberta(segunda));
		// Delivering a granted fine-location result lets the saved login proceed.
		segunda.onRequestPermissionsResult(1, new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
				new int[] { PackageManager.PERMISSION_GRANTED });
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				return segunda.isFinishing();
			}
		});
		assertEquals(Mapa.class.getName(), Apoio.aberta(segunda).getComponent().getClassName());
		// The saved e-mail is filled back into the field.
		assertEquals(email, ((EditText) segunda.findViewById(R.id.logEditEmail)).getText().toString());
	}
}
