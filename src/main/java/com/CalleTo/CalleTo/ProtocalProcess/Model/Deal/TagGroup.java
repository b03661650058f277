/*
 * Serializable group with an id, a type and a list of TypedName tags.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;
import java.util.ArrayList;

public class TagGroup implements Serializable {
	public String id;
	public String type;
	public ArrayList<TypedName> tags;

}
