/*
 * Holds one listing's title, author, view and reply counts, image, link and time, all as strings
 * that start empty.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.BBS;

public class SecondHandItem 
{	
	public String title = "";//标题
	public String author = "";
	public String views = "";
	public String replies = "";//回复的数量
	public String imgUrl = "";
	public String link = "";
	public String time = "";
}
