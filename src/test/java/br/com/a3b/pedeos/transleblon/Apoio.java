package br.com.a3b.pedeos.transleblon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import br.com.a3b.pedeos.transleblon.model.CadastroClienteRQ;
import br.com.a3b.pedeos.transleblon.model.CancelaCorrida;
import br.com.a3b.pedeos.transleblon.model.CancelaCorridaRQ;
import br.com.a3b.pedeos.transleblon.model.Corrida;
import br.com.a3b.pedeos.transleblon.model.CorridaRQ;
import br.com.a3b.pedeos.transleblon.model.CorridaRS;
import br.com.a3b.pedeos.transleblon.model.Endereco;
import br.com.a3b.pedeos.transleblon.model.Pagamento;
import br.com.a3b.pedeos.transleblon.model.Telefone;
import br.com.a3b.pedeos.transleblon.model.TipoCorrida;
import br.com.a3b.pedeos.transleblon.model.TipoPagamento;
import br.com.a3b.pedeos.transleblon.utils.ClientSingleton;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper;
import br.com.a3b.pedeos.transleblon.utils.WebServiceURLHelper.Methods;
import br.com.a3b.pedeos.transleblon.ws.WebServiceCliente;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Timestamp;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// Apoio dos testes: as respostas do servidor stub chegam em outra thread, e as do mapa depois, na thread principal.
public class Apoio {

	public static final String SENHA = "123456";

	public static void espera(Callable<Boolean> condicao) throws Exception {
		long fim = System.currentTimeMillis() + 15000;
		while (!condicao.call()) {
			if (System.currentTimeMillis() > fim)
				throw new AssertionError("condição não atingida a tempo");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	// Cadastra um cliente novo direto no servidor stub e devolve o e-mail (senha SENHA).
	public static String novoCliente() {
		String email = "c" + System.nanoTime() + "@teste.com.br";
		CadastroClienteRQ rq = new CadastroClienteRQ();
		rq.setNome("Cliente Teste");
		rq.setEmail(email);
		rq.setSenha(br.com.a3b.pedeos.transleblon.utils.Util.md5(SENHA));
		Telefone telefone = new Telefone();
		telefone.setDdd("21");
		telefone.setNumero("999990000");
		rq.setTelefone(telefone);
		envia(Methods.CADASTRO, new Gson().toJson(rq));
		return email;
	}

	// Faz o login pela tela de login e devolve a tela que ela abriu (null se ficou num alerta).
	public static Intent entra(String email, String senha) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.logEditEmail)).setText(email);
		((EditText) login.findViewById(R.id.logEditSenha)).setText(senha);
		login.findViewById(R.id.logButtonOk).performClick();
		final Intent[] aberta = new Intent[1];
		espera(new Callable<Boolean>() {
			public Boolean call() {
				aberta[0] = aberta(login);
				Dialog alerta = ShadowDialog.getLatestDialog();
				return aberta[0] != null || (alerta != null && alerta.isShowing() && !(alerta instanceof ProgressDialog));
			}
		});
		return aberta[0];
	}

	// A próxima tela aberta pela atividade, sem contar o pedido de permissões; null se nenhuma.
	public static Intent aberta(Activity activity) {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null && intent.getComponent() == null)
			;
		return intent;
	}

	public static <T extends Activity> T abre(Class<T> tela, Intent intent) {
		return Robolectric.buildActivity(tela, intent).setup().get();
	}

	// Um cliente novo, logado, com o mapa aberto e já inicializado.
	public static Mapa mapa() throws Exception {
		Mapa mapa = abre(Mapa.class, entra(novoCliente(), SENHA));
		shadowOf(Looper.getMainLooper()).idle();
		return mapa;
	}

	// O aparelho informa uma posição ao LocationManager.
	public static void posicao(double latitude, double longitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		Location local = new Location(LocationManager.GPS_PROVIDER);
		local.setLatitude(latitude);
		local.setLongitude(longitude);
		local.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(local);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// No mapa: a origem vem da posição do aparelho (Centro), o destino da busca por "atlantica" (Copacabana).
	public static void origemEDestino(final Mapa mapa) throws Exception {
		posicao(-22.9104, -43.1799);
		esperaVisivel(mapa, R.id.Origem_button_confirma);
		mapa.findViewById(R.id.Origem_button_confirma).performClick();
		((EditText) mapa.findViewById(R.id.editText_endereço)).setText("atlantica");
		mapa.findViewById(R.id.buttonOk).performClick();
		espera(new Callable<Boolean>() {
			public Boolean call() {
				return mapa.getListAdapter() != null && mapa.getListAdapter().getCount() > 0;
			}
		});
		mapa.onListItemClick(mapa.getListView(), null, 0, 0);
		esperaVisivel(mapa, R.id.Origem_button_confirma);
	}

	public static void esperaVisivel(final Activity tela, final int id) throws Exception {
		espera(new Callable<Boolean>() {
			public Boolean call() {
				return tela.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	// Um pedido curto (valor mínimo) do cliente logado, direto no servidor stub; devolve a OS.
	public static String pedeCorrida(long quando, TipoCorrida tipo) {
		Corrida corrida = new Corrida();
		corrida.setOrigem(endereco("-22.9070;-43.1750"));
		corrida.setDestino(endereco("-22.9075;-43.1755"));
		Pagamento pagamento = new Pagamento();
		pagamento.setTipo(TipoPagamento.Dinheiro);
		corrida.setPagamento(pagamento);
		corrida.setTipoCorrida(tipo);
		corrida.setSolicitacao(new Timestamp(quando));
		CorridaRQ rq = new CorridaRQ();
		rq.setToken(ClientSingleton.getInstance().getCliente().getToken());
		rq.setCorrida(corrida);
		return new Gson().fromJson(envia(Methods.PEDIDO, new GsonBuilder().setDateFormat("MMM dd, yyyy hh:mm:ss aaa")
				.create().toJson(rq)), CorridaRS.class).getOs();
	}

	// Cancela o pedido no servidor, liberando o carro para os outros testes.
	public static void cancela(String os) {
		CancelaCorrida cancela = new CancelaCorrida();
		cancela.setOs(os);
		CancelaCorridaRQ rq = new CancelaCorridaRQ();
		rq.setCancelaCorrida(cancela);
		envia(Methods.CANCELAMENTO_PEDIDO, new Gson().toJson(rq));
	}

	public static String envia(Methods metodo, String json) {
		return new WebServiceCliente().post(WebServiceURLHelper.postURL(RuntimeEnvironment.getApplication(), metodo), json)[1].toString();
	}

	private static Endereco endereco(String latLng) {
		Endereco endereco = new Endereco();
		endereco.setLogradouro("Rua Primeiro de Março");
		endereco.setNumero(0);
		endereco.setLatLng(latLng);
		return endereco;
	}
}
