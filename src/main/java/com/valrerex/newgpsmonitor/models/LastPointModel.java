/*
 * Builds a latest-position record from a list of at least eleven strings by position, turning the
 * direction code and the online flag into Chinese display text.
 */
package com.valrerex.newgpsmonitor.models;

import java.util.ArrayList;

public class LastPointModel {

	public String CarID;
	public String GpsTime;
	public String Pointed;
	public String la;
	public String lo;
	public String Speed;
	public String DirectionNO;
	public String Direction;
	public String Status;
	public String Alarm;
	public String AlarmHandle;
	public String isOnline;

	public LastPointModel(ArrayList<String> arc) {
		this.CarID = arc.get(0);
		this.GpsTime = arc.get(1);
		this.Pointed = arc.get(2);
		this.la = arc.get(3);
		this.lo = arc.get(4);
		this.Speed = arc.get(5);

		this.DirectionNO = arc.get(6);
		// Codes "0" to "7" map clockwise from north to eight compass labels. Any other code leaves
		// Direction null, and a null element throws NullPointerException.
		if (arc.get(6).equals("0")) {
			this.Direction = "北方向";
		}
		if (arc.get(6).equals("1")) {
			this.Direction = "东北方向";
		}
		if (arc.get(6).equals("2")) {
			this.Direction = "东方向";
		}
		if (arc.get(6).equals("3")) {
			this.Direction = "东南方向";
		}
		if (arc.get(6).equals("4")) {
			this.Direction = "南方向";
		}
		if (arc.get(6).equals("5")) {
			this.Direction = "西南方向";
		}
		if (arc.get(6).equals("6")) {
			this.Direction = "西方向";
		}
		if (arc.get(6).equals("7")) {
			this.Direction = "西北方向";
		}
		this.Status = arc.get(7);
		this.Alarm = arc.get(8);
		this.AlarmHandle = arc.get(9);
		// Only the exact string "true" gives the online label; null or any other value gives
		// offline.
		if (arc.get(10) != null && arc.get(10).equals("true")) {
			this.isOnline = "在线";
		} else {
			this.isOnline = "离线";
		}
	}

}
