/*
 * Immutable wrapper around one text string.
 */
package com.veltevio.gpgame.model;

public class TextHolder {
	
	private String text = "";
	
	public TextHolder(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}

}
