/*
 * Groups BFGuide entries under one id and name; the public guides list starts empty and callers
 * add to it directly.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.BF;

import java.io.Serializable;
import java.util.ArrayList;

public class BFGuideType implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String id = "";
	public String name = "";
	
	public ArrayList<BFGuide> guides = new ArrayList<BFGuide>();
}
