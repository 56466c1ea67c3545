/*
 * Public fields for one car, filled by MainActivity from the car list reply.
 */
package com.valrerex.newgpsmonitor.models;

public class CarModel {
	public String CarID;
	public String CarNO;
	public String online;
	public String CarTeam;

}
