/*
 * Immutable holder for one image URL, set once in the constructor.
 */
package com.valrerex.newgpsmonitor.models;

public class DuitangInfo {
	private String isrc;

	public DuitangInfo(String isrc) {
		this.isrc = isrc;
	}

	public String getIsrc() {
		return isrc;
	}

}
