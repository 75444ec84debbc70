/*
 * Holds one string value, empty by default; a null passed to the constructor stays null.
 */
package com.veltevio.gpgame.model;

public class ValueHolder {

	private String value = "";
	
	public ValueHolder() {
		this.value = "";
	}
	
	public ValueHolder(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
