/*
 * Wraps one dependency string; toString returns it unchanged, so printing a Dependency writes that
 * text.
 */
package br.ufba.formas.text;

public class Dependency {
	private String dependencie;

	public Dependency(String dep) {
		this.dependencie = dep;
	}

	public String getDependencie() {
		return dependencie;
	}

	public void setDependencie(String dependencie) {
		this.dependencie = dependencie;
	}

	public String toString() {
		return dependencie;
	}

}
