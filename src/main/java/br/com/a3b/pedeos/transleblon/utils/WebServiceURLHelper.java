/*
 * Builds server endpoint URLs by appending a Methods path to the url_servidor string resource.
 * postURL gives the bare endpoint, and getURL adds each extra parameter after it as its own
 * URL-encoded path segment.
 */
package br.com.a3b.pedeos.transleblon.utils;

import android.content.Context;

import br.com.a3b.pedeos.transleblon.R;

import java.net.URLEncoder;

public class WebServiceURLHelper {

	public enum Methods {
		LOGIN("login"),
		RECUPERA("recupera"),
		CADASTRO("cadastro"),
		PEDIDO("pedido"),
		CONSULTA_PEDIDOS("pedidos"),
		CANCELAMENTO_PEDIDO("cancelamento"),
		UNIDADE_PEDIDO("unidadePedido"),
		AVALIAR("avaliar"),
		MENSAGEM("mensagem"),
		UNIDADES("unidades");

		private final String caminho;

		Methods(String caminho) {
			this.caminho = caminho;
		}
	}

	public static String getURL(Context context, Methods metodo, String... params) {
		StringBuilder url = new StringBuilder(postURL(context, metodo));
		for (String param : params) {
			try {
				// URLEncoder uses form encoding, which turns a space into '+'. Replacing '+' with
				// %20 keeps the segment valid in a path, so "a b" becomes "a%20b".
				url.append("/").append(URLEncoder.encode(param, "UTF-8").replace("+", "%20"));
			} catch (java.io.UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return url.toString();
	}

	public static String postURL(Context context, Methods metodo) {
		return context.getString(R.string.url_servidor) + metodo.caminho;
	}
}
