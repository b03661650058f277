/*
 * Holds one store's links, name, image, opening time and counts, all as strings that start empty.
 * Counts such as bbsCount and flyerCount stay text and must be parsed before any arithmetic;
 * BFStoreDetail extends this type.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.BF;

import java.io.Serializable;

public class BFStore implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String id = "";
	public String link = "";
	public String storeName = "";
	public String imageUrl = "";
	public String storeUrl = "";
	public String addressUrl = "";
	public String openTime = "";
	public String forumUrl = "";	//forum url
	public String bbsCount = "";
	public String flyerCount = "";
	public String comingSoon = "";
}
