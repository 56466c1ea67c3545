/*
 * Empty model class with no fields or methods.
 */
package com.valrerex.newgpsmonitor.models;

public class AdModel {

}
