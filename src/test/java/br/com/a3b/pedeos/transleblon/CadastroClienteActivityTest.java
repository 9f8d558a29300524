/*
 * Robolectric tests for sign-up and password recovery, both reached from the login screen and run
 * against the stub server. Each test fills in the form, waits for the server's alert, then checks
 * which screen comes next and whether the new credentials open the map on login. pelaTelaDeLogin
 * builds the target screen from the intent started by the login screen's button. esperaMensagem
 * polls until the latest alert shows the expected text.
 */
package br.com.a3b.pedeos.transleblon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import br.com.a3b.pedeos.transleblon.utils.Util;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class CadastroClienteActivityTest {

	@Test
	public void cadastroDepoisLoginAbreMapa() throws Exception {
		// A nanoTime-based address makes each run's e-mail new, so the server accepts the sign-up.
		String email = "n" + System.nanoTime() + "@teste.com.br";
		CadastroClienteActivity tela = cadastra(email);
		esperaMensagem(tela.getString(R.string.registra_usuario_sucesso)).dismiss();
		// Idling the main looper lets the dismiss handling run before the test checks which screen
		// was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), Apoio.aberta(tela).getComponent().getClassName());
		// Sign-up stores the e-mail under usuario and the MD5 of the password under chave.
		assertEquals(email, Util.getPreference(tela, "usuario", ""));
		assertEquals(Util.md5("segredo"), Util.getPreference(tela, "chave", ""));
		assertEquals(Mapa.class.getName(), Apoio.entra(email, "segredo").getComponent().getClassName());
	}

	@Test
	public void recuperacaoDepoisLoginAbreMapa() throws Exception {
		String email = Apoio.novoCliente();
		Esqueci tela = (Esqueci) pelaTelaDeLogin(R.id.esqueciLayout);
		((EditText) tela.findViewById(R.id.esqueciEditEmail)).setText(email);
		((EditText) tela.findViewById(R.id.esqueciEditSenha)).setText("novaSenha");
		// Recovery submits the e-mail together with a new password, which the login at the end
		// must accept.
		tela.findViewById(R.id.esqueciButtonOk).performClick();
		esperaMensagem(tela.getString(R.string.registra_recupera_sucesso)).dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// After its alert, recovery closes its own screen.
		assertTrue(tela.isFinishing());
		assertEquals(Mapa.class.getName(), Apoio.entra(email, "novaSenha").getComponent().getClassName());
	}

	@Test
	public void emailJaCadastradoMostraMensagemDoServidor() throws Exception {
		// This fixed address must already exist on the stub server, so the server answers with its
		// error text.
		CadastroClienteActivity tela = cadastra("cliente@exemplo.com.br");
		esperaMensagem("E-mail já cadastrado").dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// On this error the screen neither starts another activity nor finishes.
		assertEquals(null, Apoio.aberta(tela));
		assertEquals(false, tela.isFinishing());
	}

	private CadastroClienteActivity cadastra(String email) throws Exception {
		CadastroClienteActivity tela = (CadastroClienteActivity) pelaTelaDeLogin(R.id.registroLayout);
		((EditText) tela.findViewById(R.id.cadastroEditNome)).setText("Cliente Novo");
		((EditText) tela.findViewById(R.id.cadastroEditEmail)).setText(email);
		((EditText) tela.findViewById(R.id.cadastroEditDdd)).setText("21");
		((EditText) tela.findViewById(R.id.cadastroEditTelefone)).setText("988887777");
		((EditText) tela.findViewById(R.id.cadastroEditSenha)).setText("segredo");
		tela.findViewById(R.id.cadastroButtonOk).performClick();
		return tela;
	}

	private Activity pelaTelaDeLogin(int botao) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(botao).performClick();
		Intent aberta = Apoio.aberta(login);
		// The activity class comes from the started intent's component, so the test builds
		// whichever screen the button opened; this unchecked cast is what the class-level warning
		// suppression covers.
		return Apoio.abre((Class<? extends Activity>) Class.forName(aberta.getComponent().getClassName()), aberta);
	}

	private AlertDialog esperaMensagem(final String mensagem) throws Exception {
		Apoio.espera(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
				// Only the message text is compared; the dialog does not have to still be showing.
				return alerta != null && mensagem.equals(String.valueOf(shadowOf(alerta).getMessage()));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
