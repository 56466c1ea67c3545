/*
 * Plain holder of user account fields, all public strings; nothing in it parses, checks or fills
 * them.
 */
package com.valrerex.newgpsmonitor.models;

public class UserModel {
	public String id;
	public String name;
	public String userName;
	public String pwdHashed;
	public String code;
	public String userType;
	public String cars;
	public String role_id;
	public String email;
	public String mobile;
	public String phone;
	public String disabled;

}
