/*
 * Groups a category's name, id and path with its list of deals; every field starts non-null, with
 * an empty deal list.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RankHomeItem implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String categoryName = "";
	public String categoryId = "";
	public String categoryPath = "";
	public List<Deal> deals = new ArrayList<Deal>();
}
