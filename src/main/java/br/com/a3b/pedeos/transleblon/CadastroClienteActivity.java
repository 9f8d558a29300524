/*
 * Registration form. It requires all five fields to be non-empty, then builds a CadastroClienteRQ
 * with a nested Telefone and passes it to CadastroService. The typed e-mail and password are also
 * kept in static fields. The back key goes to LoginActivity instead of the previous screen.
 */
package br.com.a3b.pedeos.transleblon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.a3b.pedeos.transleblon.controller.CadastroService;
import br.com.a3b.pedeos.transleblon.model.CadastroClienteRQ;
import br.com.a3b.pedeos.transleblon.model.Telefone;
import br.com.a3b.pedeos.transleblon.utils.Util;

public class CadastroClienteActivity extends Activity {

	/**
	 * Set only after validation passes, just before the request is sent; senhaSalva holds the
	 * password as typed, while the request carries Util.md5 of it.
	 */
	public static String emailSalvo, senhaSalva;

	private EditText edtNome;
	private EditText edtEmail;
	private EditText edtDdd;
	private EditText edtTelefone;
	private EditText edtSenha;
	private Button btnRegistrar;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cadastro);
		edtNome = (EditText) findViewById(R.id.cadastroEditNome);
		edtEmail = (EditText) findViewById(R.id.cadastroEditEmail);
		edtDdd = (EditText) findViewById(R.id.cadastroEditDdd);
		edtTelefone = (EditText) findViewById(R.id.cadastroEditTelefone);
		edtSenha = (EditText) findViewById(R.id.cadastroEditSenha);
		btnRegistrar = (Button) findViewById(R.id.cadastroButtonOk);

		btnRegistrar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any empty field shows the erro toast and nothing is sent; only the exact empty
				// string counts, so fields with spaces pass.
				if (edtNome.getText().toString().equals("")
						|| edtEmail.getText().toString().equals("")
						|| edtDdd.getText().toString().equals("")
						|| edtTelefone.getText().toString().equals("")
						|| edtSenha.getText().toString().equals("")) {
					Toast.makeText(getBaseContext(), R.string.erro, Toast.LENGTH_SHORT).show();
				} else {
					emailSalvo = edtEmail.getText().toString();
					senhaSalva = edtSenha.getText().toString();
					Telefone telefone = new Telefone();
					// DDD and number go as two separate strings, checked only for being non-empty.
					telefone.setDdd(edtDdd.getText().toString());
					telefone.setNumero(edtTelefone.getText().toString());
					CadastroClienteRQ request = new CadastroClienteRQ();
					request.setNome(edtNome.getText().toString());
					request.setEmail(emailSalvo);
					// The request's senha gets the result of Util.md5, not the raw text.
					request.setSenha(Util.md5(senhaSalva));
					request.setTelefone(telefone);
					// The activity is handed to the service; whatever happens after the response
					// is up to CadastroService.
					new CadastroService(CadastroClienteActivity.this, request).executeService();
				}
			}
		});
	}
}
