/*
 * Password-reset screen. It requires an e-mail and a password, then calls RecuperarSenhaService
 * with the e-mail and the Util.md5 result of the password.
 */
package br.com.a3b.pedeos.transleblon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.a3b.pedeos.transleblon.controller.RecuperarSenhaService;
import br.com.a3b.pedeos.transleblon.utils.Util;

public class Esqueci extends Activity {

	private EditText edtEmail;
	private EditText edtSenha;
	private Button btnEnviar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esqueci);
		edtEmail = (EditText) findViewById(R.id.esqueciEditEmail);
		edtSenha = (EditText) findViewById(R.id.esqueciEditSenha);
		btnEnviar = (Button) findViewById(R.id.esqueciButtonOk);

		btnEnviar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only exact empty strings are rejected; either field empty shows the erro toast
				// and sends nothing.
				if (edtEmail.getText().toString().equals("")
						|| edtSenha.getText().toString().equals("")) {
					Toast.makeText(getBaseContext(), R.string.erro, Toast.LENGTH_SHORT).show();
				} else {
					// Only the Util.md5 result of the password is passed to the service, never the
					// typed text.
					new RecuperarSenhaService(Esqueci.this, edtEmail.getText().toString(),
							Util.md5(edtSenha.getText().toString())).executeService();
				}
			}
		});
	}
}
