/*
 * Sends GET or POST requests over HttpURLConnection, with an optional token header and, for POST,
 * a UTF-8 JSON body. It returns the status code and the whole response body as two StringBuilders.
 * Exceptions are caught inside, so callers check the code string instead of handling errors.
 */
package br.com.a3b.pedeos.transleblon.ws;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Devolve {código HTTP, corpo}; código "0" quando a requisição não pôde ser feita
public class WebServiceCliente {

	private String token;

	public WebServiceCliente() {
	}

	public WebServiceCliente(String token) {
		this.token = token;
	}

	public StringBuilder[] get(String url) {
		return executa(url, "GET", null);
	}

	public StringBuilder[] post(String url, String json) {
		return executa(url, "POST", json);
	}

	private StringBuilder[] executa(String url, String metodo, String json) {
		StringBuilder codigo = new StringBuilder("0");
		StringBuilder corpo = new StringBuilder();
		HttpURLConnection conexao = null;

		try {
			conexao = (HttpURLConnection) new URL(url).openConnection();
			conexao.setRequestMethod(metodo);
			conexao.setConnectTimeout(15000);
			conexao.setReadTimeout(30000);
			// The token is sent as a plain header named "token", and only when the instance was
			// built with one.
			if (token != null) {
				conexao.setRequestProperty("token", token);
			}
			if (json != null) {
				conexao.setDoOutput(true);
				conexao.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream saida = conexao.getOutputStream();
				saida.write(json.getBytes("UTF-8"));
				saida.close();
			}

			int status = conexao.getResponseCode();
			// For statuses of 400 and above the server's body is on the error stream;
			// getInputStream would throw there, and the error message would be lost.
			InputStream entrada = status >= 400 ? conexao.getErrorStream() : conexao.getInputStream();
			if (entrada != null) {
				BufferedReader leitor = new BufferedReader(new InputStreamReader(entrada, "UTF-8"));
				String linha;
				while ((linha = leitor.readLine()) != null) {
					// Lines are joined without separators, so line breaks in the body are dropped.
					corpo.append(linha);
				}
				leitor.close();
			}
			// The code is set only after the body has been read, so a failure while reading still
			// returns "0", along with whatever part of the body was already read.
			codigo = new StringBuilder(String.valueOf(status));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disconnects on success and failure alike.
			if (conexao != null) {
				conexao.disconnect();
			}
		}

		return new StringBuilder[] { codigo, corpo };
	}
}
