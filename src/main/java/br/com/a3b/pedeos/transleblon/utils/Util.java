/*
 * Static helpers for the app's private preferences file, MD5 hashing and parsing of time and
 * timestamp strings. Every preference getter and setter uses the same file, named after the
 * package, so a value written with one type of setPreference is read back by the getPreference of
 * the same type.
 */
package br.com.a3b.pedeos.transleblon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class Util {

	private static SharedPreferences preferencias(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static String getPreference(Context context, String chave, String padrao) {
		return preferencias(context).getString(chave, padrao);
	}

	public static boolean getPreference(Context context, String chave, boolean padrao) {
		return preferencias(context).getBoolean(chave, padrao);
	}

	public static void setPreference(Context context, String chave, String valor) {
		// commit writes synchronously, so a read made right after this call sees the new value.
		preferencias(context).edit().putString(chave, valor).commit();
	}

	public static void setPreference(Context context, String chave, boolean valor) {
		preferencias(context).edit().putBoolean(chave, valor).commit();
	}

	public static String md5(String texto) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(texto.getBytes("UTF-8"));
			// Signum 1 makes BigInteger treat the 16-byte digest as positive. %032x left-pads with
			// zeros, so the hex is always 32 characters; a digest starting with byte 0x0a keeps
			// its leading 0.
			return String.format("%032x", new BigInteger(1, hash));
		} catch (Exception e) {
			e.printStackTrace();
			// On failure this returns an empty string, not null.
			return "";
		}
	}

	// "HH:mm:ss"; null se não for possível converter
	public static Time converteStringTime(String hora) {
		try {
			// Parsing is lenient by default, so out-of-range fields roll over instead of failing.
			return new Time(new SimpleDateFormat("HH:mm:ss").parse(hora).getTime());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// "yyyy-M-d HH:mm:ss"; null se não for possível converter
	public static Timestamp converteStringTimesStamp(String dataHora) {
		try {
			return new Timestamp(new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(dataHora).getTime());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
