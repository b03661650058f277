/*
 * Holds one guide entry: title_cn, url_cn, create and update times and url, all kept as strings
 * that start empty.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.BF;

import java.io.Serializable;

public class BFGuide implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String title_cn = "";
	public String url_cn = "";
	public String create_time = "";
	public String update_time = "";
	public String url = "";	
	
}
