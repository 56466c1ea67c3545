/*
 * Parses a 32-field car record into public string fields by fixed position, either from one
 * semicolon-separated string or from an array that is already split. Both constructors use the
 * same index mapping, so a change to the field order must be made in both.
 */
package com.valrerex.newgpsmonitor.models;

public class CarInfoModel {
	/**
	 * The raw input string; it stays null when the object is built from an array.
	 */
	public String carinfo_str;

	public String carID;
	public String carNO;
	public String simNO;
	public String machineNO;
	public String controlPassword;
	public String machineType;
	public String protocol;
	public String routeway;

	public String carType;
	public String carBrand;
	public String carColor;

	public String installPlace;
	public String installperson;
	public String businessPerson;
	public String joinTime;
	public String overServiceTime;
	public String carRemark;

	public String driver;
	public String driverTel;
	public String driverMobile;
	public String driver2;
	public String driver2Tel;
	public String driver2Mobile;
	public String password;
	public String driverAddress;
	public String driverFax;
	public String driverCompany;

	public String buyTime;
	public String stoped;
	public String specialRequest;
	public String driverRemark;

	public String mustBeCar;

	public CarInfoModel(String carstr) {
		carinfo_str = carstr;
		// A null string leaves every field null instead of throwing.
		if (carstr != null) {
			// A limit of -1 keeps trailing empty fields, so "a;b;;" gives four elements. The input
			// needs at least 32 fields (31 semicolons) or the indexing below throws
			// ArrayIndexOutOfBoundsException, and any extra fields are ignored.
			String[] arc = carstr.split(";", -1);
			carID = arc[0];
			carNO = arc[1];
			simNO = arc[2];
			machineNO = arc[3];
			controlPassword = arc[4];
			machineType = arc[5];
			protocol = arc[6];
			routeway = arc[7];

			carType = arc[8];
			carBrand = arc[9];
			carColor = arc[10];

			installPlace = arc[11];
			installperson = arc[12];
			businessPerson = arc[13];
			joinTime = arc[14];
			overServiceTime = arc[15];
			carRemark = arc[16];

			driver = arc[17];
			driverTel = arc[18];
			driverMobile = arc[19];
			driver2 = arc[20];
			driver2Tel = arc[21];
			driver2Mobile = arc[22];
			password = arc[23];
			driverAddress = arc[24];
			driverFax = arc[25];
			driverCompany = arc[26];

			buyTime = arc[27];
			stoped = arc[28];
			specialRequest = arc[29];
			driverRemark = arc[30];

			mustBeCar = arc[31];
		}
	}

	/**
	 * Has no null check; the array must hold at least 32 elements in the same order as the string
	 * form.
	 */
	public CarInfoModel(String[] arc) {
		carID = arc[0];
		carNO = arc[1];
		simNO = arc[2];
		machineNO = arc[3];
		controlPassword = arc[4];
		machineType = arc[5];
		protocol = arc[6];
		routeway = arc[7];

		carType = arc[8];
		carBrand = arc[9];
		carColor = arc[10];

		installPlace = arc[11];
		installperson = arc[12];
		businessPerson = arc[13];
		joinTime = arc[14];
		overServiceTime = arc[15];
		carRemark = arc[16];

		driver = arc[17];
		driverTel = arc[18];
		driverMobile = arc[19];
		driver2 = arc[20];
		driver2Tel = arc[21];
		driver2Mobile = arc[22];
		password = arc[23];
		driverAddress = arc[24];
		driverFax = arc[25];
		driverCompany = arc[26];

		buyTime = arc[27];
		stoped = arc[28];
		specialRequest = arc[29];
		driverRemark = arc[30];

		mustBeCar = arc[31];
	}
}
