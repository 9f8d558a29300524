// Stand-in for the HERE Mobile SDK 3.x class Image (a plain replacement, not the real SDK).
package com.here.android.mpa.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class Image {

	private Bitmap bitmap;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setImageResource(int id) throws IOException {
		if (MapEngine.getContexto() == null) {
			throw new IOException("Mapa não inicializado");
		}
		Bitmap lido = BitmapFactory.decodeResource(MapEngine.getContexto().getResources(), id);
		if (lido == null) {
			throw new IOException("Imagem não encontrada: " + id);
		}
		bitmap = lido;
	}
}
