/*
 * Declares an empty class with no members or behaviour.
 */
package br.ufba.formas.convert;

public class ConvertText {
}
