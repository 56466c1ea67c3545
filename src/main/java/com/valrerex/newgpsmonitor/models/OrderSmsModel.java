/*
 * Represents one command template that can be built from an XML element, from a database row, or
 * from direct values, and each source fills a different set of fields.
 */
package com.valrerex.newgpsmonitor.models;

import android.database.Cursor;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderSmsModel {
	public String id;
	public String name;
	public String description;
	public String example;
	public String value;
	public String reg1;
	public String reg2;
	public String isShow;

	/**
	 * DOM getAttribute returns an empty string for a missing attribute, so id, name and value are
	 * never null here. The element must have description and example children, or item(0) returns
	 * null and the call throws. isShow always starts as "false".
	 */
	public OrderSmsModel(Element ele) {
		id = ele.getAttribute("id").toString();
		name = ele.getAttribute("name").toString();
		value = ele.getAttribute("value").toString();
		NodeList nodelist = ele.getElementsByTagName("description");
		description = nodelist.item(0).getTextContent().toString();
		example = ele.getElementsByTagName("example").item(0).getTextContent()
				.toString();
		isShow = "false";
	}

	/**
	 * Reads a fixed column order of id, name, value, description, example, isShow, so the query's
	 * select list must match. The cursor must be positioned on a row.
	 */
	public OrderSmsModel(Cursor cursor) {
		id = cursor.getString(0);
		name = cursor.getString(1);
		value = cursor.getString(2);
		description = cursor.getString(3);
		example = cursor.getString(4);
		isShow = cursor.getString(5);
	}

	/**
	 * This is the only constructor that sets reg1 and reg2; it leaves id, example and isShow null.
	 */
	public OrderSmsModel(String name, String value, String reg1, String reg2,
			String desc) {
		this.name = name;
		this.value = value;
		this.description = desc;
		this.reg1 = reg1;
		this.reg2 = reg2;
	}
}
