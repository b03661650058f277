/*
 * Holds a short store record of id, name, phone and description, the form BFMall keeps in its
 * stores list; each field starts empty.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.BF;

import java.io.Serializable;

public class BFStoreSimple implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String id = "";
	public String name = "";
	public String phone = "";
	public String description = "";
}
