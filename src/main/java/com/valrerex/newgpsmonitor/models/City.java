/*
 * Plain row fields; rows with parent 0 are left out of the city picker.
 */
package com.valrerex.newgpsmonitor.models;

/**
 * 城市表 citys 的一行
 */
public class City {
	public int _id;
	public int areaid;
	public String name;
	public int parent;
	public String firstLetter;

}
