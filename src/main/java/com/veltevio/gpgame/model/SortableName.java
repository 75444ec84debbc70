/*
 * Name entry that sorts by name, then sort key, then extra text, using plain String.compareTo on
 * each.
 */
package com.veltevio.gpgame.model;

public class SortableName implements Comparable {
	public String name;
	public String sortKey;
	public String extra;

	/**
	 * Casts with no check, so comparing with anything other than a SortableName throws
	 * ClassCastException.
	 */
	@Override
	public int	compareTo(Object other) {
		return compareKeys((SortableName) other);
	}

	/**
	 * Leaves all three fields null; they must be set before comparing, or compareKeys throws.
	 */
	public SortableName() {
	}

	/**
	 * Null arguments become empty strings, so entries built here can always be compared.
	 */
	public SortableName(String name, String sortKey, String extra) {
		if (sortKey == null)
			sortKey = "";
		if (extra == null)
			extra = "";
		if (name == null)
			name = "";
		this.name = name;
		this.sortKey = sortKey;
		this.extra = extra;
	}

	/**
	 * For example, ("Ann","b","") and ("Ann","a","z") tie on name, and "b" > "a" gives a positive
	 * result.
	 */
	public int	compareKeys(SortableName other) {
		int cmp = name.compareTo(other.name);
		if (cmp == 0) {
			cmp = sortKey.compareTo(other.sortKey);
		}
		if (cmp == 0) {
			cmp = extra.compareTo(other.extra);
		}
		return cmp;
	}
}
