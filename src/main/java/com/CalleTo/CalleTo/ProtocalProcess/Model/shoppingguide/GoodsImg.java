package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;

/**
 * Image URL and size default to empty and 0 so no field starts null.
 */
public class GoodsImg implements Serializable {

	private static final long serialVersionUID = 1L;
	public String imgurl="";
	public int width=0;
	public int height=0;
}
