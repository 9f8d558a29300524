/*
 * Runs one web-service call on an AsyncTask and hands the result to subclass hooks. The
 * constructor picks the mode: the JSON constructor sets the POST path, and the others use GET.
 * executeService builds a fresh ConsumeAsyncTask and starts it. onPreExecute shows the progress
 * dialog, and doInBackground runs the POST or GET method, which fills code and response.
 * onPostExecute dismisses the progress dialog and calls postExecuteSuccess only when code is
 * "200", or postExecuteFail otherwise. Subclasses override the background method, call super
 * first, and then parse getResponse.
 */
package br.com.a3b.pedeos.transleblon.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.a3b.pedeos.transleblon.R;
import br.com.a3b.pedeos.transleblon.utils.DialogBuilder;
import br.com.a3b.pedeos.transleblon.ws.WebServiceCliente;

// This class should provide basic structure for RESTful requests
// within project and should be flexible enough for any service

public abstract class ConsumeService {

	/**
	 * Read by doInBackground to choose POST over GET; only the JSON constructor sets it to true.
	 */
	public boolean isPostBackground = false;

	private Context context;

	private String url;

	private String json;

	private String token;

	private boolean isCustomBackground;

	/**
	 * String resource id for the progress dialog; a value of 0 or less shows no dialog.
	 */
	private int progressMessage;

	/**
	 * Status code text taken from the client's result array; null until a background request
	 * finishes, so getSuccess can't be called before then.
	 */
	private StringBuilder code;

	private StringBuilder response;

	private ConsumeAsyncTask consumeTask;

	private ProgressDialog progress;

	protected ConsumeService(Context context, String url, int progressMessage) {
		super();
		this.context = context;
		this.url = url;
		this.progressMessage = progressMessage;
		isCustomBackground = false;
	}

	/**
	 * Only this constructor sets the token, which is handed to the GET client; POST requests are
	 * built without one.
	 */
	protected ConsumeService(Context context, String url, int progressMessage, String token) {
		super();
		this.context = context;
		this.url = url;
		this.progressMessage = progressMessage;
		isCustomBackground = false;
		this.token = token;
	}

	protected ConsumeService(Context context, String url, String json, int progressMessage) {
		super();
		this.context = context;
		this.url = url;
		this.progressMessage = progressMessage;
		isPostBackground = true;
		this.json = json;
	}

	protected ConsumeService(Context context, int progressMessage) {
		super();
		this.context = context;
		this.progressMessage = progressMessage;
		isCustomBackground = true;
	}

	protected abstract void postExecuteSuccess();

	protected void preExecute() {
		startProgress();
	}

	protected void progressUpdate(Integer... values) {
	}

	protected void executeRequestBackground() {

		// get returns two builders: index 0 holds the status code and index 1 holds the body.
		WebServiceCliente webServiceCliente = new WebServiceCliente(token);
		StringBuilder[] response = webServiceCliente.get(url);

		int tentativas = 0;

		// retry while the request returns code "0", up to 3 more times
		while ((response[0].toString().equals("0")) && tentativas < 3) {
			response = webServiceCliente.get(url);
			tentativas++;
		}

		this.code = response[0];
		this.response = response[1];

	}

	protected void executePostBackground() {

		WebServiceCliente webServiceCliente = new WebServiceCliente();
		StringBuilder[] response = webServiceCliente.post(url, json);

		int tentativas = 0;

		// retry while the request returns code "0", up to 3 more times
		while ((response[0].toString().equals("0")) && tentativas < 3) {
			response = webServiceCliente.post(url, json);
			tentativas++;
		}

		this.code = response[0];
		this.response = response[1];

	}

	protected void postExecuteFail() {
		showErrorDialog();
	}

	/**
	 * Only the exact text "200" counts; "201" or any other code goes to postExecuteFail.
	 */
	protected boolean getSuccess() {
		return code.toString().equals("200");
	}

	protected StringBuilder getResponse() {
		return response;
	}

	private int getErrorMessage() {
		return R.string.GENERIC_ERROR;
	}

	/**
	 * Shows both a dialog and a toast with the same message; any exception while building or
	 * showing them is printed and swallowed so onPostExecute still completes.
	 */
	private void showErrorDialog() {

		try {
			new DialogBuilder(context).getAlertDialog(0, getErrorMessage(), true, true).show();
			Toast.makeText(context, getErrorMessage(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startProgress() {

		if (progressMessage > 0) {
			progress = new DialogBuilder(context).getProcessDialog(0, progressMessage, true, false);
			progress.show();
		}
	}

	private void stopProgress() {

		try {
			// progress is null when progressMessage was 0 or less, since startProgress then never
			// created it.
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new task is built on each call because an AsyncTask instance can be executed only once.
	 */
	protected ConsumeAsyncTask buildTask() {
		consumeTask = new ConsumeAsyncTask(this);
		return consumeTask;
	}

	private <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		asyncTask.execute(params);
	}

	public void executeService() {
		executeAsyncTask(buildTask());
	}

	protected AsyncTask.Status getAsyncStatus() {
		return consumeTask.getStatus();
	}

	/**
	 * Lets a subclass report progress from its background method; the values reach progressUpdate
	 * on the UI thread through onProgressUpdate.
	 */
	protected void publishProgress(Integer... progress) {
		consumeTask.publish(progress);
	}

	protected boolean executeCustomBackground() {
		return false;
	}

	/**
	 * Inner class, so it also reads the outer isPostBackground directly; consume is the same outer
	 * instance passed by buildTask.
	 */
	private class ConsumeAsyncTask extends AsyncTask<Void, Integer, Boolean> {

		private ConsumeService consume = null;

		protected ConsumeAsyncTask(ConsumeService consume) {
			this.consume = consume;
		}

		@Override
		protected void onPreExecute() {
			consume.preExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

			if (isPostBackground) {
				consume.executePostBackground();
			} else {
				consume.executeRequestBackground();
			}

			// Evaluated on the worker thread; the Boolean becomes the success argument of
			// onPostExecute.
			return consume.getSuccess();
		}

		@Override
		protected void onPostExecute(Boolean success) {

			// Dismissed before either callback, so the subclass result dialog never appears over
			// the spinner.
			consume.stopProgress();

			if (success) {
				consume.postExecuteSuccess();
			} else {
				consume.postExecuteFail();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			consume.progressUpdate(progress);
		}

		protected void publish(Integer... progress) {
			publishProgress(progress);
		}
	}
}
