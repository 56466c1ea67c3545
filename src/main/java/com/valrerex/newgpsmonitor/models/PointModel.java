/*
 * Holds one GPS fix for a vehicle, built from a '#'-delimited string, a raw array or a JSON
 * object, and is passed between Android components as a Parcelable. toString writes the same ten
 * fields in the same order the string constructor reads, so a point survives that round trip, but
 * null fields return as the text "null". The constructors fill different subsets of fields, so
 * callers cannot assume that every field is set. The parcel write and read sequences must list all
 * 22 fields in identical order.
 */
package com.valrerex.newgpsmonitor.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PointModel implements Parcelable {

	public String CarID;
	public String GpsTime;
	public String Pointed;
	public String rx;
	public String ry;
	public String bx;
	public String by;
	public String gx;
	public String gy;
	public String Speed;
	public String Direction;
	public String DirectionStr;
	public String Status;
	public String Alarm;
	public String AlarmHandle;
	public String wx;
	public String wy;
	public String carDispType;
	public String address;
	public String CarNO;
	public String SimNO;
	public String moduleId;

	public PointModel(String point_str) {
		// A limit of -1 keeps trailing empty fields. Any count other than exactly 10 leaves every
		// field null without an error, and a '#' inside the address would change the count.
		String[] str = point_str.split("#", -1);
		if (str.length == 10) {
			// 开始解析
			CarID = str[0];
			CarNO = str[1];
			SimNO = str[2];
			GpsTime = str[3];
			rx = str[4];
			ry = str[5];
			Speed = str[6];
			Status = str[7];
			address = str[8];
			moduleId=str[9];
		}
	}

	// 默认数组构造
	public PointModel(String[] str) {
		// Needs at least 13 elements. A non-empty time is cut to its first 19 characters, so a
		// shorter non-empty time throws StringIndexOutOfBoundsException.
		this.CarID = str[0];
		if (!"".equals(str[1]))
			this.GpsTime = str[1].substring(0, 19);
		else
			this.GpsTime = str[1];

		this.Pointed = str[2];
		this.rx = str[3];
		this.ry = str[4];
		String speed_str = str[5];
		// A 10-character value is read as five two-digit pairs, and Speed is set only when the
		// first pair is "10". The text then starts from the first pair after that one that is not
		// "00". Example: "1000021530" gives tian "00" and shi2 "02", which produces
		// "停止(02时15分30秒)". A 10-character value with any other prefix leaves Speed null. Any other
		// length gets "km/h" appended, so "60" becomes "60km/h".
		if (speed_str.length() == 10) {
			String shi = speed_str.substring(0, 2);
			String tian = speed_str.substring(2, 4);
			String shi2 = speed_str.substring(4, 6);
			String fen = speed_str.substring(6, 8);
			String miao = speed_str.substring(8, 10);
			if (shi.equals("10")) {
				if (!tian.equals("00")) {
					this.Speed = "停止" + "(" + tian + "天" + shi2 + "时" + fen + "分"
							+ miao + "秒" + ")";
				} else if (!shi2.equals("00")) {
					this.Speed = "停止" + "(" + shi2 + "时" + fen + "分" + miao
							+ "秒" + ")";
				} else if (!fen.equals("00")) {
					this.Speed = "停止" + "(" + fen + "分" + miao + "秒" + ")";
				} else if (!miao.equals("00")) {
					this.Speed = "停止" + "(" + miao + "秒" + ")";
				} else {
					this.Speed = "停止" + "(" + "0秒" + ")";
				}
			}
		} else {
			this.Speed = speed_str + "km/h";
		}

		this.Direction = str[6];
		String dir_str = str[6];
		// Codes "0" to "7" give eight compass labels clockwise from north. Other codes leave
		// DirectionStr null while Direction keeps the raw code.
		if (dir_str.equals("0")) {
			this.DirectionStr = "北方向";
		}
		if (dir_str.equals("1")) {
			this.DirectionStr = "东北方向";
		}
		if (dir_str.equals("2")) {
			this.DirectionStr = "东方向";
		}
		if (dir_str.equals("3")) {
			this.DirectionStr = "东南方向";
		}
		if (dir_str.equals("4")) {
			this.DirectionStr = "南方向";
		}
		if (dir_str.equals("5")) {
			this.DirectionStr = "西南方向";
		}
		if (dir_str.equals("6")) {
			this.DirectionStr = "西方向";
		}
		if (dir_str.equals("7")) {
			this.DirectionStr = "西北方向";
		}

		this.Status = str[7];
		this.Alarm = str[8];
		this.AlarmHandle = str[9];
		this.wx = str[10];
		this.wy = str[11];

		// Only "1" gives the online label.
		if (str[12].equals("1")) {
			this.carDispType = "在线";
		} else {
			this.carDispType = "离线";
		}
		// These are set to empty rather than null so that toString prints empty segments for them
		// instead of "null".
		this.address = "";
		this.moduleId="";
	}

	public PointModel(JSONObject obj) {
		// Any missing required key throws JSONException, which is printed and swallowed, leaving
		// the object partly filled and every later field null.
		try {
			this.CarID = obj.getString("id");
			JSONObject car = obj.getJSONObject("car");
			this.CarNO = car.getString("carName");
			this.SimNO = car.getJSONObject("simCard").getString("code");
			this.GpsTime = obj.getString("gpsTimeStr");
			this.Pointed = "1";
			this.rx = obj.getString("lng");
			this.ry = obj.getString("lat");
			// The four map-specific coordinates may be absent. A failure at one key skips the keys
			// after it, but values already read are kept.
			try{
			this.bx = obj.getString("blng");
			this.by = obj.getString("blat");
			this.gx = obj.getString("glng");
			this.gy = obj.getString("glat");
			}catch(Exception e){
				// optional map-specific coordinates
			}
			this.Speed = obj.getString("speed");
			this.Direction = obj.getString("direction");
			this.Status = obj.getString("status");
			this.Alarm = "";
			this.AlarmHandle = "";
			// wx and wy repeat lng and lat.
			this.wx = obj.getString("lng");
			this.wy = obj.getString("lat");
			// Shows online unless the status is exactly "脱网".
			if (!(obj.getString("status").equals("脱网"))) {
				this.carDispType = "在线";
			} else {
				this.carDispType = "离线";
			}
			this.address = obj.getString("address");
			this.moduleId = obj.getString("moduleId");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(CarID);
		dest.writeString(CarNO);
		dest.writeString(SimNO);
		dest.writeString(GpsTime);
		dest.writeString(Pointed);
		dest.writeString(rx);
		dest.writeString(ry);
		dest.writeString(bx);
		dest.writeString(by);
		dest.writeString(gx);
		dest.writeString(gy);
		dest.writeString(Speed);
		dest.writeString(Direction);
		dest.writeString(DirectionStr);
		dest.writeString(Status);
		dest.writeString(Alarm);
		dest.writeString(AlarmHandle);
		dest.writeString(wx);
		dest.writeString(wy);
		dest.writeString(carDispType);
		dest.writeString(address);
		dest.writeString(moduleId);
	}

	/**
	 * Parcelable requires this creator for unmarshalling; it delegates to the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<PointModel> CREATOR = new Creator<PointModel>() {

		public PointModel createFromParcel(Parcel source) {

			return new PointModel(source);
		}

		public PointModel[] newArray(int size) {

			return new PointModel[size];
		}

	};

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them.
	 */
	private PointModel(Parcel in) {
		CarID = in.readString();
		CarNO = in.readString();
		SimNO = in.readString();
		GpsTime = in.readString();
		Pointed = in.readString();
		rx = in.readString();
		ry = in.readString();
		bx = in.readString();
		by = in.readString();
		gx = in.readString();
		gy = in.readString();
		Speed = in.readString();
		Direction = in.readString();
		DirectionStr = in.readString();
		Status = in.readString();
		Alarm = in.readString();
		AlarmHandle = in.readString();
		wx = in.readString();
		wy = in.readString();
		carDispType = in.readString();
		address = in.readString();
		moduleId = in.readString();
	}

	@Override
	public String toString() {
		String pointstr = "";
		pointstr += this.CarID + "#";
		pointstr += this.CarNO + "#";
		pointstr += this.SimNO + "#";
		pointstr += this.GpsTime + "#";
		pointstr += this.rx + "#";
		pointstr += this.ry + "#";
		pointstr += this.Speed + "#";
		pointstr += this.Status + "#";
		pointstr += this.address + "#";
		pointstr += this.moduleId;
		return pointstr;
	}
}
