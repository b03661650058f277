package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain data with public fields that default to empty strings rather than null.
 */
public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id = "";
	public String title = "";
	public String image = "";
	public String scheme = "";
	public String schemeType = "";
	public String schemeUrl = "";
	public String width = "";
	public String height = "";
	public ArrayList<String> category = new ArrayList<String>();
	/** A store entrance's state (home ads answer): the deal list shows the entrances that are "open". */
	public String status = "";

}
