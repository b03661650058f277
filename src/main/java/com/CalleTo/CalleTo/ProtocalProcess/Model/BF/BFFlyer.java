/*
 * Holds one flyer, tied to its store by storeId, with big and small image addresses; every field
 * defaults to an empty string.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.BF;

import java.io.Serializable;

public class BFFlyer implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String id = "";
	public String storeId = "";
	public String bigImg = "";
	public String smallImg = "";
	
}
