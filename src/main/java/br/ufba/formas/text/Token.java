/*
 * Holds one token with its position and one of the seventeen Universal Dependencies part-of-speech
 * tags, replacing bracket and quote escapes with literal characters when built.
 */
package br.ufba.formas.text;

public class Token {

	public enum POSTag {
		 ADJ,  ADV,  INTJ,  NOUN,  PROPN,  VERB,  ADP,  AUX,  CCONJ,  DET,  NUM,  PART,  PRON,  SCONJ,  PUNCT,  SYM,  X;
	}
	
	private String token;
	private Integer position;
	private POSTag posTag;

	public Token(String token, Integer position, POSTag posTag) {
		// Matches are exact: `` and '' both become ", -LRB- becomes (, and so on; for example, "("
		// at position 3 tagged PUNCT prints as (/PUNCT/3.
		if (token.compareTo("''") == 0)
			this.token = "\"";
		else if (token.compareTo("``") == 0)
			this.token = "\"";
		else if (token.compareTo("-LRB-") == 0)
			this.token = "(";
		else if (token.compareTo("-RRB-") == 0)
			this.token = ")";
		else if (token.compareTo("-LSB-") == 0)
			this.token = "[";
		else if (token.compareTo("-RSB-") == 0)
			this.token = "]";
		else if (token.compareTo("-LCB-") == 0)
			this.token = "{";
		else if (token.compareTo("-RCB-") == 0)
			this.token = "}";
		else
			this.token = token;

		this.position = position;
		this.posTag = posTag;
	}

	public String getToken() {
		return token;
	}

	public Integer getPosition() {
		return position;
	}

	public POSTag getPosTag() {
		return posTag;
	}

	public String toString() {
		return token + "/" + posTag.toString() + "/" + position;
	}

}
