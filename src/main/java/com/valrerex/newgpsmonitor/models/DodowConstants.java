/*
 * Holds static integer constants that other code reads by name; the class has no behaviour.
 */
package com.valrerex.newgpsmonitor.models;

public class DodowConstants {
	public static final int MESSAGE_DELAY = 200;
	public static final int HANDLER_WHAT = 1;

	public static final int PICTURE_COUNT_PER_LOAD = 6;
	public static final int PICTURE_TOTAL_COUNT = 10000;
	public static final int COLUMN_COUNT = 2;

}
