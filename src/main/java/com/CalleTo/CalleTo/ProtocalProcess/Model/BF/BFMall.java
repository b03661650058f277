/*
 * Holds one mall as string fields, including its address, phone, coordinates and distance, all
 * kept as text, plus the short records of its stores. Every field starts as an empty string or an
 * empty list, so none is null until assigned. Numeric values such as latitude, longitude and
 * distance must be parsed before use.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.BF;

import java.io.Serializable;
import java.util.ArrayList;

public class BFMall implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String id = "";
	public String name = "";
	public String phone = "";
	public String near = "";
	public String address = "";
	public String state = "";
	public String nums = "";
	public String city = "";
	public String zipCode = "";
	public String latitude = "";
	public String longitude = "";
	public String webSite = "";
	public String remark = "";
	public String distance = "";	//距离
	public String r_h_one = "";
	public String r_h_two = "";
	public ArrayList<BFStoreSimple> stores = new ArrayList<BFStoreSimple>();
		
}
