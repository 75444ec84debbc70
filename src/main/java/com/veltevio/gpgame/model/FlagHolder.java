/*
 * Holds a label, an index and seven boolean flags that all start false. markFlag only sets a flag
 * to true, and getFlags returns the live array.
 */
package com.veltevio.gpgame.model;

public class FlagHolder {
	
	private String label = "";
	private int index;
	private boolean[] flags = new boolean[7];
	
	public FlagHolder() {
		int len = flags.length;
		for (int i = 0; i < len; i++) {
			flags[i] = false;
		}
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * pos must be 0 to 6, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public void markFlag(int pos) {
		flags[pos] = true;
	}
	
	public boolean[] getFlags() {
		return flags;
	}

}
