package br.ufba.formas.text;

/**
 * Holds one chunk with the positions of its first and last token in the token list.
 */
public class Chunk {

	public enum Type {
		NP, VP, PP, ADVP, OTHER;
	}

	private Type type;
	private int start;
	private int end;
	private String text;

	public Chunk(Type type, int start, int end, String text) {
		this.type = type;
		this.start = start;
		this.end = end;
		this.text = text;
	}

	/**
	 * Format is TYPE/start/end/text, for example "NP/0/1/O filme".
	 */
	public String toString() {
		return type.toString() + "/" + start + "/" + end + "/" + text;
	}

}
