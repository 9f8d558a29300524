/*
 * Shows a placed order from Intent extras, one labelled TextView per value. A missing or empty
 * value falls back to the naoinfoobs string. Back goes to the order list.
 */
package br.com.a3b.pedeos.transleblon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ConfirmaPedidoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirma_pedido);
		Intent intent = getIntent();

		// The order number is taken from the LATPROGRA extra.
		mostrar(R.id.textViewPedido, getString(R.string.pedido_numero), intent.getStringExtra("LATPROGRA"));
		// Street and number are joined as "RUA, NUMERO" into a single value before the emptiness
		// check.
		mostrar(R.id.textViewRua, "Endereço:", intent.getStringExtra("RUA") + ", " + intent.getStringExtra("NUMERO"));
		mostrar(R.id.textViewComplemento, "Complemento:", intent.getStringExtra("COMPLEMENTO"));
		mostrar(R.id.textViewBairro, "Bairro:", intent.getStringExtra("BAIRROPROGRA"));
		mostrar(R.id.textViewMunicipio, "Município:", intent.getStringExtra("MUNICIPIOPROGRA"));
		mostrar(R.id.textViewHora, "Solicitado em:", intent.getStringExtra("HORA"));
		mostrar(R.id.textViewObs, "Observação:", intent.getStringExtra("OBS"));
	}

	/**
	 * Joins label and value with a space. Example: ("Bairro:", "Centro") shows "Bairro: Centro",
	 * while ("Bairro:", "") or a null value shows the label followed by naoinfoobs.
	 */
	private void mostrar(int id, String rotulo, String valor) {
		if (valor == null || valor.equals("")) {
			valor = getString(R.string.naoinfoobs);
		}
		((TextView) findViewById(id)).setText(rotulo + " " + valor);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, AcompanhamentoListActivity.class));
		finish();
	}
}
