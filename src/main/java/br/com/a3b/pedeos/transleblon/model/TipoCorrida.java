/*
 * Enum with the two constants N and S; it is the type of Corrida.tipoCorrida.
 */
package br.com.a3b.pedeos.transleblon.model;

public enum TipoCorrida {
	N, S
}
