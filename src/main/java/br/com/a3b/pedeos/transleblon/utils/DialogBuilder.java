/*
 * Builds an AlertDialog or a ProgressDialog on the given Context from string resource ids. Neither
 * dialog is shown here, so the caller must call show.
 */
package br.com.a3b.pedeos.transleblon.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import br.com.a3b.pedeos.transleblon.R;

// titulo 0 = sem título
public class DialogBuilder {

	private Context context;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * mensagem must be a valid string resource id. botaoOk adds an OK button with a null listener,
	 * which just dismisses the dialog.
	 */
	public AlertDialog getAlertDialog(int titulo, int mensagem, boolean cancelavel, boolean botaoOk) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (titulo != 0) {
			builder.setTitle(titulo);
		}
		builder.setMessage(mensagem);
		builder.setCancelable(cancelavel);
		if (botaoOk) {
			builder.setPositiveButton(R.string.ok, null);
		}
		return builder.create();
	}

	public ProgressDialog getProcessDialog(int titulo, int mensagem, boolean indeterminado, boolean cancelavel) {
		ProgressDialog progresso = new ProgressDialog(context);
		if (titulo != 0) {
			progresso.setTitle(titulo);
		}
		// The message id is resolved with getString, so an id that does not exist throws
		// Resources.NotFoundException.
		progresso.setMessage(context.getString(mensagem));
		// True makes the dialog show ongoing progress with no numeric value.
		progresso.setIndeterminate(indeterminado);
		progresso.setCancelable(cancelavel);
		return progresso;
	}
}
