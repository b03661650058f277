/*
 * Pairs a type string with any object; object starts as a plain Object rather than null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model;

public class RelationObject {

	public String type;
	public Object object = new Object();
	
}
